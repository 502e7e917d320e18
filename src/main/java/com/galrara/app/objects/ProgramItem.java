/*
 * Program category from GetCategoryById and GetCategoriesByTag, with its numeric id and name
 * filled by Gson from "ID" and "Name".
 */
package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category (program) from GetCategoryById and GetCategoriesByTag.
 */
public class ProgramItem {

    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("Name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
