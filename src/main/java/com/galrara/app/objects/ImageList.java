package com.galrara.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One image of a content item: a path relative to the image base URL and its type, such as
 * "poster" or "thumbnail". Parcelable because it travels inside MovieItem.
 */
public class ImageList implements Parcelable {

    /**
     * A path relative to the image base URL, not a full address.
     */
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("ImageType")
    @Expose
    private String imageType;

    /**
     * MovieItem uses this to rebuild its images list.
     */
    public static final Parcelable.Creator<ImageList> CREATOR = new Parcelable.Creator<ImageList>() {
        @Override
        public ImageList createFromParcel(Parcel in) {
            return new ImageList(in);
        }

        @Override
        public ImageList[] newArray(int size) {
            return new ImageList[size];
        }
    };

    /**
     * Reads imageUrl and then imageType, the order writeToParcel writes them.
     */
    protected ImageList(Parcel in) {
        imageUrl = (String) in.readValue(String.class.getClassLoader());
        imageType = (String) in.readValue(String.class.getClassLoader());
    }

    public ImageList() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageType() {
        return imageType;
    }

    /**
     * 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as url, then type. The constructor reads them in that order; both are Strings,
        // so a swap would not fail and would silently exchange them.
        dest.writeValue(imageUrl);
        dest.writeValue(imageType);
    }
}
