package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One value of a custom field of a category, as returned by GetCustomValuesByCategoryId for
 * genres; same shape as SeasonItem.
 */
public class SerieGenre {

    /**
     * The display text of the genre.
     */
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Sent back as it stands when filtering by this genre.
     */
    @SerializedName("UrlEncodedName")
    @Expose
    private String urlEncodedName;

    public String getName() {
        return name;
    }

    public String getUrlEncodedName() {
        return urlEncodedName;
    }
}
