package com.galrara.app.objects.userAuthorizationObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the register calls: whether it worked and, if not, the error code (looked up as
 * "crm_error_" + code) and the server's message.
 */
public class RegisterResponse {

    @Expose
    @SerializedName("Success")
    private Boolean success;
    @Expose
    @SerializedName("ErrorCode")
    private String errorCode;
    @Expose
    @SerializedName("ErrorMessage")
    private String errorMessage;

    public Boolean getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
