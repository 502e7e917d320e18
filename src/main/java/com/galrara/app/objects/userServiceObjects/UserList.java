package com.galrara.app.objects.userServiceObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An entry of one of the user's lists ("favorites", "liked", "disliked").
 */
public class UserList {

    @Expose
    @SerializedName("content_id")
    private String contentId;

    public String getContentId() {
        return contentId;
    }
}
