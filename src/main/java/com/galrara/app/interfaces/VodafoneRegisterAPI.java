/*
 * Retrofit declarations for app registration and subscription. Credentials travel in request
 * headers: a public key for registration, and a mobile number, client id and private key for
 * subscribing. Registration also sends a JSON model as the body.
 */
package com.galrara.app.interfaces;

import com.galrara.app.objects.userAuthorizationObjects.DefaultResponse;
import com.galrara.app.objects.userAuthorizationObjects.RegisterResponse;
import com.galrara.app.objects.userAuthorizationObjects.registerModels.RegisterForAppModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Both calls are POSTs; only registerForApp has a body.
 */
public interface VodafoneRegisterAPI {
    /**
     * Paths begin with "ar/web/login/", resolved under this root.
     */
    String BASE_URL = "https://register-api.example/";


    /**
     * For registeration for galraRa
     * @Param PublicKey header, RegisterForAppModel body
     * @methode post
     */

    @POST("ar/web/login/RegisterForApp")
    Call<RegisterResponse> registerForApp(@Header("PublicKey") String publicKey,@Body RegisterForAppModel forAppModel);


    /*
     * posting key for user subscribe
     */
    @POST("ar/web/login/UserSubscribe")
    Call<DefaultResponse> userSubscribe(@Header("MobileNumber") String MobileNumber,@Header("ClientId") String ClientId,@Header("PrivateKey") String PrivateKey);



}
