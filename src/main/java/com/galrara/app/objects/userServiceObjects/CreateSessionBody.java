package com.galrara.app.objects.userServiceObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of create_session: the user starting to watch a content item.
 */
public class CreateSessionBody {

    @Expose
    @SerializedName("content_id")
    private String contentId;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("public_key")
    private String publicKey;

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
