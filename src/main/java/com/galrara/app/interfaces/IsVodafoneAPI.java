/*
 * Declares one bodiless POST whose relative path "./" resolves to the Retrofit base URL's own
 * directory and returns a token response.
 */
package com.galrara.app.interfaces;

import com.galrara.app.objects.userAuthorizationObjects.HeCreateTokenResponse;

import retrofit2.Call;
import retrofit2.http.POST;

public interface IsVodafoneAPI {


    /**
     * @methode POST
     * */

    @POST("./")
    Call<HeCreateTokenResponse> createToken();

}
