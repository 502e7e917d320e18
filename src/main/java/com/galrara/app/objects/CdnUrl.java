/*
 * Pairs a content type number with a content URL, which Gson fills from the keys ContentType and
 * ContentUrl, and passes both between Android components as a Parcelable whose writer and reader
 * handle the two values in the same order.
 */
package com.galrara.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CdnUrl  implements Parcelable {

    private static final long serialVersionUID = 3884951085495554640L;
    @Expose
    @SerializedName("ContentType")
    private Integer contentType;
    @Expose
    @SerializedName("ContentUrl")
    private String contentUrl;

    public static final Parcelable.Creator<CdnUrl> CREATOR = new Parcelable.Creator<CdnUrl>() {
        @Override
        public CdnUrl createFromParcel(Parcel in) {
            return new CdnUrl(in);
        }

        @Override
        public CdnUrl[] newArray(int size) {
            return new CdnUrl[size];
        }
    };

    /**
     * The only path that restores an instance from a parcel; it is reached through CREATOR.
     */
    protected CdnUrl(Parcel in) {
        contentType = (Integer) in.readValue(Integer.class.getClassLoader());
        contentUrl = (String) in.readValue(String.class.getClassLoader());
    }

    public CdnUrl() {
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(contentType);
        dest.writeValue(contentUrl);
    }
}
