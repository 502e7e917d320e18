/*
 * Carries a set of filter and paging options as eight String fields that Gson maps to and from the
 * JSON keys of the same names.
 */
package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterItem {
    /**
     * Fields left null are dropped when Gson writes JSON unless the Gson instance has
     * serializeNulls enabled, so an unset filter is simply absent from the output.
     */
    @Expose
    @SerializedName("categories")
    private String categories;
    /**
     * count and pageIndex are Strings too, so a value set as "20" is written as the JSON string
     * "20", not the number 20.
     */
    @Expose
    @SerializedName("count")
    private String count;
    @Expose
    @SerializedName("direction")
    private String direction;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("genres")
    private String genres;
    @Expose
    @SerializedName("pageIndex")
    private String pageIndex;
    @Expose
    @SerializedName("customSortField")
    private String customSortField;
    /**
     * sortOption and customSortField are independent; nothing here checks that they agree with
     * each other or with direction.
     */
    @Expose
    @SerializedName("sortOption")
    private String sortOption;


    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getCustomSortField() {
        return customSortField;
    }

    public void setCustomSortField(String customSortField) {
        this.customSortField = customSortField;
    }

    public String getSortOption() {
        return sortOption;
    }

    public void setSortOption(String sortOption) {
        this.sortOption = sortOption;
    }
}
