package com.galrara.app.interfaces;

import com.galrara.app.objects.userAuthorizationObjects.DefaultResponse;
import com.galrara.app.objects.userAuthorizationObjects.LoginResponse;
import com.galrara.app.objects.userAuthorizationObjects.RegisterResponse;
import com.galrara.app.objects.userAuthorizationObjects.registerModels.RegisterModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Membership calls. Every call sends key as a query parameter. change_password_change and
 * session_check send the signed-in user's token as a 'token' header, while change_password_reset
 * and verifiy_code send it as a 'Token' form field instead. Retrofit drops a null header or field
 * instead of sending it empty.
 */
public interface VodafoneAuthorizationAPI {

    /**
     * For all next urls
     * Params key
     */

    String BASE_URL = "https://crm-api.example/";


    /**
     * for authoruzation
     * @Param Mobile , Password
     * @Methode POST
     */
    @FormUrlEncoded
    @POST("membership/login/Mobile/")
    Call<LoginResponse> login_mobile(@Query("key")String key, @Field("Mobile")String mobile, @Field("Password")String password);


    /**
     * For registeration
     * @Param Email, Name, Surname, Mobile, Password, CountryIsoCode, City, Language, BirthDate, Gender
     * @methode post
     */

    @FormUrlEncoded
    @POST("membership/register/Mobile")
    Call<RegisterResponse> register_mobile(@Query("key")String key, @Field("Email")String email,
                       @Field("Name")String name,
                       @Field("Surname")String surname,
                       @Field("Mobile")String mobile,
                       @Field("Password")String password,
                       @Field("CountryIsoCode")String country,
                       @Field("City")String city,
                       @Field("Language")String language,
                       @Field("BirthDate")String birthDate,
                       @Field("Gender")String gender);

    @POST("membership/register")
    Call<RegisterResponse> register_external(@Query("key")String key, @Body RegisterModel registerModel);


    /**
     * For external login
     * @Param ProviderName, Token, key
     * @methode post
     */

    @FormUrlEncoded
    @POST("membership/login/external")
    Call<LoginResponse> login_external (@Query("key") String key,
                                      @Field("ProviderName") String provider_name,
                                      @Field("Token")String token);


 /**
     * ForgetPassword
     * @Param Mobile
     * @methode post
     */

    @FormUrlEncoded
    @POST("membership/resetpassword/Mobile")
    Call<DefaultResponse> reset_password_mobile(@Query("key")String key , @Field("Mobile") String mobile);






    /**
     * ChangePassword
     * @Param UserId , CurrentPassword, Password, ConfirmPassword, Header ( token) , key
     * @methode post
     */

    @FormUrlEncoded
    @POST("membership/changepassword/change")
    Call<DefaultResponse> change_password_change(@Query("key")String key,
                                                 @Header("token")String token,
                                                 @Field("UserId") String userId,
                                                 @Field("CurrentPassword")String currentPassword,
                                                 @Field("Password")String password,
                                                 @Field("ConfirmPassword")String confirmPassword);


    /**
     * Change password for user
     * @Param Code , Token , Password, ConfirmPassword, key
     * @methode post
     */

    @FormUrlEncoded
    @POST("membership/changepassword/Reset")
    Call<DefaultResponse> change_password_reset(@Query("key")String key ,
                                              @Field("Code")String code,
                                              @Field("Token")String token,
                                              @Field("Password")String password,
                                              @Field("ConfirmPassword")String confirmPassword
    );

    /**
     * @methode get
     * @Param  key , productId , Header(token)
     */

    @GET("membership/session/Check")
    Call<DefaultResponse> session_check(@Header("token")String token,@Query("key")String key,@Query("productId")String productId);




    /*
    * send verification code to mobile
    * @Param key , CodeType , Method, Mobile
    * @Methode post
    */

    @FormUrlEncoded
    @POST("membership/verification/Send")
    Call<DefaultResponse> verification_send(@Query("key")String key ,
                                          @Field("CodeType")String codeType,
                                          @Field("Method")String method,
                                          @Field("Mobile")String mobile);




    /*
    * to verify code written
    * @Param key , Type , Code, Token
    * @Methode post
    */

    @FormUrlEncoded
    @POST("membership/verification/VerifyCode")
    Call<DefaultResponse> verifiy_code(@Query("key")String key ,
                                   @Field("Type")String type,
                                   @Field("Code")String code,
                                   @Field("Token")String token);



}
