package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a list (a home screen block or the slider): its title, poster path, the id of the
 * content item it points to and that item itself.
 */
public class BlockListItem {

    /**
     * An Integer, so a missing key leaves it null rather than 0.
     */
    @SerializedName("ItemId")
    @Expose
    private Integer itemId;
    @SerializedName("TitleFirstRow")
    @Expose
    private String titleFirstRow;
    /**
     * A path relative to the image base URL.
     */
    @SerializedName("Poster")
    @Expose
    private String poster;
    /**
     * The content item as nested in the response. It is null when the key is absent.
     */
    @SerializedName("Item")
    @Expose
    private MovieItem item;

    public Integer getItemId() {
        return itemId;
    }

    public String getTitleFirstRow() {
        return titleFirstRow;
    }

    public String getPoster() {
        return poster;
    }

    public MovieItem getItem() {
        return item;
    }
}
