package com.galrara.app.objects.requestObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of GetItemResults: the search text, the language and the page to return.
 */
public class SearchQueryRequestObject {

    @Expose
    @SerializedName("Text")
    private String text;
    @Expose
    @SerializedName("Language")
    private String language;
    @Expose
    @SerializedName("PageSize")
    private Integer pageSize;
    @Expose
    @SerializedName("PageIndex")
    private Integer pageIndex;

    public void setText(String text) {
        this.text = text;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }
}
