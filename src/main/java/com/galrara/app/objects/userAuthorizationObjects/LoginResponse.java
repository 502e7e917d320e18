package com.galrara.app.objects.userAuthorizationObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login calls. On success, Result holds the logged-in user; otherwise the error code
 * (looked up as "crm_error_" + code) and the server's message say why.
 */
public class LoginResponse extends DefaultResponse {

    @Expose
    @SerializedName("Result")
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The data of a successful login.
     */
    public static class Result {

        @Expose
        @SerializedName("User")
        private User user;

        public User getUser() {
            return user;
        }
    }
}
