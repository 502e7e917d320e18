package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A playable stream address returned by GetPlayLinks for the requested type (for example HLS).
 */
public class PlayLink {

    /**
     * null when the response has no Url key.
     */
    @SerializedName("Url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
