package com.galrara.app.objects.appmanObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One text of a language: the app puts value into its text map under key, for example
 * "continue_watching".
 */
public class LangItem {

    /**
     * Items are put into the text map in response order, so a repeated key keeps the last value.
     */
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
