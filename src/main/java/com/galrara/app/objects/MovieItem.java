package com.galrara.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A content item (movie, series container or episode) from the content API. It travels between
 * screens as the "movie" intent extra, so it and every list it holds are Parcelable. Each list is
 * null when its key is missing from the JSON, and stays null through a parcel round trip.
 */
public class MovieItem implements Parcelable {

    /**
     * An Integer, so a missing ID stays null. writeValue keeps that null through a parcel.
     */
    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Kept as the raw text from the response; callers show its first 10 characters as the date.
     */
    @SerializedName("CreateDate")
    @Expose
    private String createDate;
    /**
     * The id to ask GetPlayLinks for this item's stream with.
     */
    @SerializedName("CdnId")
    @Expose
    private String cdnId;
    /**
     * null when the JSON has no Images key. The parcel round trip keeps it null.
     */
    @SerializedName("Images")
    @Expose
    private List<ImageList> images;
    /**
     * Entries such as "Release Year", "Genre", "Cast", "Director" and "Rating", matched by Field,
     * or by NameSpace ("release", "genre", "cast", "director", "rating").
     */
    @SerializedName("Metadata")
    @Expose
    private List<Metadatum> metadata;
    @SerializedName("Category")
    @Expose
    private List<Category> category;
    /**
     * The first entry decides the route: "Container", "Movie", or anything else for direct play.
     */
    @SerializedName("ContentTypes")
    @Expose
    private List<ContentType> contentTypes;

    /**
     * Rebuilds the item from the "movie" intent extra when the next screen reads it.
     */
    public static final Parcelable.Creator<MovieItem> CREATOR = new Parcelable.Creator<MovieItem>() {
        @Override
        public MovieItem createFromParcel(Parcel in) {
            return new MovieItem(in);
        }

        @Override
        public MovieItem[] newArray(int size) {
            return new MovieItem[size];
        }
    };

    /**
     * Fields must be read in exactly the order writeToParcel writes them: id, name, description,
     * createDate, cdnId, images, metadata, category, contentTypes. createTypedArrayList gives null
     * back for a list that was written as null.
     */
    protected MovieItem(Parcel in) {
        // readValue reads a type tag first, so a null written by writeValue comes back as null,
        // not 0 or "".
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        createDate = (String) in.readValue(String.class.getClassLoader());
        cdnId = (String) in.readValue(String.class.getClassLoader());
        // Each list is rebuilt through the creator of its own element type. That type's
        // constructor must read its fields in its own write order too.
        images = in.createTypedArrayList(ImageList.CREATOR);
        metadata = in.createTypedArrayList(Metadatum.CREATOR);
        category = in.createTypedArrayList(Category.CREATOR);
        contentTypes = in.createTypedArrayList(ContentType.CREATOR);
    }

    public MovieItem() {
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCdnId() {
        return cdnId;
    }

    public List<ImageList> getImages() {
        return images;
    }

    public List<Metadatum> getMetadata() {
        return metadata;
    }

    public List<Category> getCategory() {
        return category;
    }

    public List<ContentType> getContentTypes() {
        return contentTypes;
    }

    /**
     * 0 because neither the item nor its lists hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field has to go here and in the constructor at the same position. One field out of
     * place shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(description);
        dest.writeValue(createDate);
        dest.writeValue(cdnId);
        // writeTypedList writes -1 for a null list. createTypedArrayList reads that back as null.
        dest.writeTypedList(images);
        dest.writeTypedList(metadata);
        dest.writeTypedList(category);
        dest.writeTypedList(contentTypes);
    }
}
