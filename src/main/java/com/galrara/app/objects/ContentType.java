package com.galrara.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A content type, such as "Container" or "Movie", with its numeric id (id 5 gets no episode page).
 * Parcelable because it travels inside MovieItem.
 */
public class ContentType implements Parcelable {

    /**
     * An Integer; writeValue and readValue keep a missing id as null through a parcel.
     */
    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("Name")
    @Expose
    private String name;

    /**
     * MovieItem uses this to rebuild its contentTypes list.
     */
    public static final Parcelable.Creator<ContentType> CREATOR = new Parcelable.Creator<ContentType>() {
        @Override
        public ContentType createFromParcel(Parcel in) {
            return new ContentType(in);
        }

        @Override
        public ContentType[] newArray(int size) {
            return new ContentType[size];
        }
    };

    /**
     * Reads id and then name, the order writeToParcel writes them.
     */
    protected ContentType(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
    }

    public ContentType() {
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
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
        // The order here must match the constructor. Swapping the two writes would make readValue
        // cast the name to Integer.
        dest.writeValue(id);
        dest.writeValue(name);
    }
}
