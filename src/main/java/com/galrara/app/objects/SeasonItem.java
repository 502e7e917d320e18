package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One value of the "season" custom field of a category. Name is shown (leading zeros stripped) and
 * UrlEncodedName is sent back as the season filter value.
 */
public class SeasonItem {

    /**
     * Shown with leading zeros stripped; for example, "01" shows as "1".
     */
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Sent back as it stands as the season filter value; Name is only for display.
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
