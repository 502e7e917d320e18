package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A home screen entry from the app config. Its type ("slider", "blocklist") says what it feeds,
 * and paramForRequest carries the list ids, sort settings and tags for that request.
 */
public class MainMenu {

    /**
     * The type decides which request paramForRequest feeds, for example "slider" or "blocklist".
     */
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * null when the config entry has no paramForRequest.
     */
    @Expose
    @SerializedName("paramForRequest")
    private ParamForRequest paramForRequest;

    public String getType() {
        return type;
    }

    public ParamForRequest getParamForRequest() {
        return paramForRequest;
    }
}
