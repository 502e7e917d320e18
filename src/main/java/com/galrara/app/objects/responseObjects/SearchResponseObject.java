package com.galrara.app.objects.responseObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of search results.
 */
public class SearchResponseObject {

    @Expose
    @SerializedName("Items")
    private List<SearchItem> items;

    public List<SearchItem> getItems() {
        return items;
    }
}
