package com.galrara.app.objects.appmanObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A language the language service offers; its id is what GetLangItems takes as langId.
 */
public class Lang {

    /**
     * A String, passed as it stands as GetLangItems' langId.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
