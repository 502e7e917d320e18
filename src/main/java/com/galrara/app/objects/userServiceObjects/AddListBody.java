package com.galrara.app.objects.userServiceObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of add_to_list and remove_from_list: a content id and the name of the user's list
 * ("favorites", "liked", "disliked").
 */
public class AddListBody {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("content_id")
    private String contentId;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("public_key")
    private String publicKey;

    public void setName(String name) {
        this.name = name;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
