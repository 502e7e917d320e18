/*
 * Retrofit declarations for a language service: one call fetches the list of languages and the
 * other fetches the items for one language id. Both send the token as a form-encoded POST field.
 */
package com.galrara.app.interfaces;

import com.galrara.app.objects.appmanObjects.Lang;
import com.galrara.app.objects.appmanObjects.LangItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AppmanAPI {

    /**
     * Both endpoint paths are relative, so they resolve under this root; Retrofit requires the
     * trailing slash here.
     */
    String BASE_URL = "https://lang-api.example/";


    /**
     * @params token
     * @methode POST
     * @see Lang
     * */
    @FormUrlEncoded
    @POST("Lang/GetLangs")
    Call<List<Lang>> GetLangs(@Field("token")String token);

    /**
     * @params token& langId
     * @methode POST
     * @see LangItem
     * */
    @FormUrlEncoded
    @POST("Lang/GetLangItems")
    Call<List<LangItem>> GetLangItems(@Field("token") String token, @Field("langId") String langId);

}
