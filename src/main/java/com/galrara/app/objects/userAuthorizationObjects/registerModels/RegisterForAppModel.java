package com.galrara.app.objects.userAuthorizationObjects.registerModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of RegisterForApp: the verified mobile number and its code, plus either a password or an
 * external account (provider name, user id and token) with the profile read from it.
 */
public class RegisterForAppModel {

    @Expose
    @SerializedName("Mobile")
    private String mobile;
    @Expose
    @SerializedName("VerifyCode")
    private String verifyCode;
    @Expose
    @SerializedName("Password")
    private String password;
    @Expose
    @SerializedName("ExternalProviderName")
    private String externalProviderName;
    @Expose
    @SerializedName("ExternalProviderUserId")
    private String externalProviderUserId;
    @Expose
    @SerializedName("ExternalProviderToken")
    private String externalProviderToken;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Gender")
    private String gender;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setExternalProviderName(String externalProviderName) {
        this.externalProviderName = externalProviderName;
    }

    public void setExternalProviderUserId(String externalProviderUserId) {
        this.externalProviderUserId = externalProviderUserId;
    }

    public void setExternalProviderToken(String externalProviderToken) {
        this.externalProviderToken = externalProviderToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
