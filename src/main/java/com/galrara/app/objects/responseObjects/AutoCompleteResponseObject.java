package com.galrara.app.objects.responseObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One autocomplete suggestion.
 */
public class AutoCompleteResponseObject {

    @Expose
    @SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }
}
