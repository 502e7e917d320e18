package com.galrara.app.objects.userServiceObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of get_list: which of the user's lists to read ("favorites", "liked", "disliked",
 * "unfinished") and which page of it.
 */
public class GetListBody {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("public_key")
    private String publicKey;
    @Expose
    @SerializedName("page_index")
    private Integer page_index;
    @Expose
    @SerializedName("page_length")
    private Integer page_length;

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setPage_index(Integer page_index) {
        this.page_index = page_index;
    }

    public void setPage_length(Integer page_length) {
        this.page_length = page_length;
    }
}
