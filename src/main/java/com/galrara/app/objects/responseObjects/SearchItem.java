package com.galrara.app.objects.responseObjects;

import com.galrara.app.objects.ImageList;
import com.galrara.app.objects.Metadatum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One search result. The id is kept as a string because it is passed straight to GetItemById; a
 * result with no content type is not opened.
 */
public class SearchItem {

    @Expose
    @SerializedName("ID")
    private String id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("ContentType")
    private Integer contentType;
    /**
     * Metadata entries of the result, such as "Release Year".
     */
    @Expose
    @SerializedName("Filters")
    private List<Metadatum> filters;
    @Expose
    @SerializedName("Images")
    private List<ImageList> images;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getContentType() {
        return contentType;
    }

    public List<Metadatum> getFilters() {
        return filters;
    }

    public List<ImageList> getImages() {
        return images;
    }
}
