package com.galrara.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parameters for a content request, mapped from JSON by Gson and passed between Android components
 * as a Parcelable. All fields except tags are strings, and each is null when its key is absent.
 */
public class ParamForRequest implements Parcelable {

    private static final long serialVersionUID = 787854174721027591L;
    /**
     * Starts as null, so getTags returns null unless Gson found a "tags" key, setTags was
     * called or a Parcel carried them.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("sortType")
    @Expose
    private String sortType;
    @SerializedName("sortOption")
    @Expose
    private String sortOption;
    @SerializedName("sortDirection")
    @Expose
    private String sortDirection;
    @SerializedName("checkActive")
    @Expose
    private String checkActive;
    @SerializedName("mustHaveItem")
    @Expose
    private String mustHaveItem;
    @SerializedName("customSortField")
    @Expose
    private String customSortField;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("tablet")
    @Expose
    private String tablet;
    /**
     * No args constructor for use in serialization
     * 
     */
    public ParamForRequest() {
    }

    /**
     * 
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 
     * @return The sortType
     */
    public String getSortType() {
        return sortType;
    }

    /**
     * 
     * @param sortType The sortType
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     *
     * @return The sortOption
     */
    public String getSortOption() {
        return sortOption;
    }

    /**
     *
     * @param sortOption The sortOption
     */
    public void setSortOption(String sortOption) {
        this.sortOption = sortOption;
    }

    /**
     *
     * @return The sortDirection
     */
    public String getSortDirection() {
        return sortDirection;
    }

    /**
     * 
     * @param sortDirection The sortDirection
     */
    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    /**
     * Reads the nine string fields in the same order writeToParcel writes them: type, sortType,
     * sortOption, sortDirection, checkActive, mustHaveItem, customSortField, mobile, tablet;
     * then tags. Adding a field means inserting it at the same position on both sides.
     */
    protected ParamForRequest(Parcel in) {
        type = (String) in.readValue(String.class.getClassLoader());
        sortType = (String) in.readValue(String.class.getClassLoader());
        sortOption = (String) in.readValue(String.class.getClassLoader());
        sortDirection = (String) in.readValue(String.class.getClassLoader());
        checkActive = (String) in.readValue(String.class.getClassLoader());
        mustHaveItem = (String) in.readValue(String.class.getClassLoader());
        customSortField = (String) in.readValue(String.class.getClassLoader());
        mobile = (String) in.readValue(String.class.getClassLoader());
        tablet = (String) in.readValue(String.class.getClassLoader());
        tags = in.createStringArrayList();
    }

    public String getCustomSortField() {
        return customSortField;
    }

    public void setCustomSortField(String customSortField) {
        this.customSortField = customSortField;
    }

    public String getCheckActive() {
        return checkActive;
    }

    public void setCheckActive(String checkActive) {
        this.checkActive = checkActive;
    }

    public String getMustHaveItem() {
        return mustHaveItem;
    }

    public void setMustHaveItem(String mustHaveItem) {
        this.mustHaveItem = mustHaveItem;
    }

    /**
     *
     * @return The tags
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     *
     * @param tags The tags
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTablet() {
        return tablet;
    }

    public void setTablet(String tablet) {
        this.tablet = tablet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(type);
        dest.writeValue(sortType);
        dest.writeValue(sortOption);
        dest.writeValue(sortDirection);
        dest.writeValue(checkActive);
        dest.writeValue(mustHaveItem);
        dest.writeValue(customSortField);
        dest.writeValue(mobile);
        dest.writeValue(tablet);
        dest.writeStringList(tags);
    }

    /**
     * Android uses this static field named CREATOR to rebuild instances from a Parcel. The field
     * name and its public static final form are required by the platform.
     */
    public static final Parcelable.Creator<ParamForRequest> CREATOR = new Parcelable.Creator<ParamForRequest>() {
        @Override
        public ParamForRequest createFromParcel(Parcel in) {
            return new ParamForRequest(in);
        }

        @Override
        public ParamForRequest[] newArray(int size) {
            return new ParamForRequest[size];
        }
    };

}
