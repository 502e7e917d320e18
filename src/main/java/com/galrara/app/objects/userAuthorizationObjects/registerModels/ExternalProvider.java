package com.galrara.app.objects.userAuthorizationObjects.registerModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An external account (provider name "facebook" or "google") attached to a registration: the
 * provider's user id and the token the server can verify with the provider.
 */
public class ExternalProvider {

    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("UserId")
    private String userId;
    @Expose
    @SerializedName("Token")
    private String token;

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
