package com.galrara.app.objects.requestObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of AutoComplete: the text typed so far, the language and how many suggestions to return.
 */
public class AutoCompleteRequestObject {

    /**
     * Each field is sent under its SerializedName key.
     */
    @Expose
    @SerializedName("Text")
    private String text;
    @Expose
    @SerializedName("Language")
    private String language;
    /**
     * An Integer, so it can be left unset instead of being sent as 0.
     */
    @Expose
    @SerializedName("PageSize")
    private Integer pageSize;

    public void setText(String text) {
        this.text = text;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
