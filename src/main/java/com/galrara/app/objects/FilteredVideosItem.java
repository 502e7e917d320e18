/*
 * Holds one page of MovieItem results together with the total count, current page and page size,
 * which Gson fills from PascalCase keys. As a Parcelable it writes the item list and then the
 * three Integers, and the Parcel constructor reads them back in that order. Nothing here checks
 * that the list length matches CountPerPage or TotalCount.
 */
package com.galrara.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilteredVideosItem implements Parcelable {

    private static final long serialVersionUID = 2844273953425679592L;
    @Expose
    @SerializedName("Items")
    private List<MovieItem> items = new ArrayList<MovieItem>();
    @Expose
    @SerializedName("TotalCount")
    private Integer totalCount;
    @Expose
    @SerializedName("CurrentPage")
    private Integer currentPage;
    @Expose
    @SerializedName("CountPerPage")
    private Integer countPerPage;

    public static final Parcelable.Creator<FilteredVideosItem> CREATOR = new Parcelable.Creator<FilteredVideosItem>() {
        @Override
        public FilteredVideosItem createFromParcel(Parcel in) {
            return new FilteredVideosItem(in);
        }

        @Override
        public FilteredVideosItem[] newArray(int size) {
            return new FilteredVideosItem[size];
        }
    };

    public FilteredVideosItem() {
    }

    protected FilteredVideosItem(Parcel in) {

        // A list that was null when writeList ran arrives here as an empty list rather than null.
        in.readList(this.items, MovieItem.class.getClassLoader());
        totalCount = (Integer) in.readValue(Integer.class.getClassLoader());
        currentPage = (Integer) in.readValue(Integer.class.getClassLoader());
        countPerPage = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public List<MovieItem> getItems() {
        return items;
    }

    public void setItems(List<MovieItem> items) {
        this.items = items;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getCountPerPage() {
        return countPerPage;
    }

    public void setCountPerPage(Integer countPerPage) {
        this.countPerPage = countPerPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.items);
        dest.writeValue(this.totalCount);
        dest.writeValue(this.currentPage);
        dest.writeValue(this.countPerPage);
    }
}
