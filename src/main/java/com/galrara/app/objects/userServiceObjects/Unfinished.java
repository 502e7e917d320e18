package com.galrara.app.objects.userServiceObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An entry of the user's "unfinished" list: a content item with the position the user stopped at
 * and the content's duration, in the same unit. Either may be null.
 */
public class Unfinished {

    @Expose
    @SerializedName("content_id")
    private String contentId;
    @Expose
    @SerializedName("position")
    private Integer position;
    @Expose
    @SerializedName("content_duration")
    private Integer contentDuration;

    public String getContentId() {
        return contentId;
    }

    public Integer getPosition() {
        return position;
    }

    public Integer getContentDuration() {
        return contentDuration;
    }
}
