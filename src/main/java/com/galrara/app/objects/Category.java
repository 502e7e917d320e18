/*
 * Category with only a numeric id, filled from the "ID" key by Gson. It goes into and out of a
 * Parcel so it can travel inside MovieItem's category list. CREATOR rebuilds it with the protected
 * constructor.
 */
package com.galrara.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category a content item belongs to. Only its numeric id is read. Parcelable because it
 * travels inside MovieItem.
 */
public class Category implements Parcelable {

    @SerializedName("ID")
    @Expose
    private Integer id;

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    protected Category(Parcel in) {
        // readValue reverses writeValue, so a null id survives the round trip as null.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Category() {
    }

    public Integer getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
    }
}
