package com.galrara.app.objects.userAuthorizationObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user, from the Result of a login reply. A User made with the no-arg constructor
 * has a null id, which callers treat as "nobody is logged in".
 */
public class User {

    @Expose
    @SerializedName("Id")
    private Integer id;
    @Expose
    @SerializedName("Mobile")
    private String mobile;
    /**
     * Not part of the body: callers set it from the "Token" header of the login response and send
     * it back as the token header.
     */
    private String login_token;

    public User() {
    }

    public Integer getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
