/*
 * Retrofit declarations for per-language JSON config and help files, plus a ticket call that
 * returns its reply as plain String.
 */
package com.galrara.app.interfaces;

import com.galrara.app.objects.AppConfig;
import com.galrara.app.objects.HelpItems;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VodafoneConfigAPI {

    String BASE_URL ="http://config-cdn.example/";

    /**
     * The {lang} value replaces the placeholder in the file name. For example, "en" becomes
     * android/app_config_en_v1081.json.
     */
    @GET("android/app_config_{lang}_v1081.json")
    Call<AppConfig> AppConfig(@Path(value = "lang") String lang);


    @GET("android/help_{lang}.json")
    Call<HelpItems> GetHelp(@Path(value = "lang") String lang);


    /**
     * The reply is read as raw String, so the Retrofit instance needs a converter that produces
     * String.
     */
    @GET("api/ticket/CreateTicket/")
    @Headers({ "Content-Type: application/text" })
    Call<String> CreateTicket(@Query("url")String url);



}
