/*
 * Retrofit declarations for a user-events service covering playback positions, unfinished items,
 * user lists, and sessions. Two calls are form-encoded and send user_id and public_key as fields.
 * The rest send JSON bodies through the configured converter. get_favorite_list and get_list hit
 * the same endpoint with the same GetListBody and differ only in how the reply is parsed, as
 * UserList or Unfinished. The add, remove and session calls all parse an AddListResponse.
 */
package com.galrara.app.interfaces;

import com.galrara.app.objects.userServiceObjects.AddListBody;
import com.galrara.app.objects.userServiceObjects.AddListResponse;
import com.galrara.app.objects.userServiceObjects.CreateSessionBody;
import com.galrara.app.objects.userServiceObjects.GetListBody;
import com.galrara.app.objects.userServiceObjects.Position;
import com.galrara.app.objects.userServiceObjects.Unfinished;
import com.galrara.app.objects.userServiceObjects.UserList;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each method only builds a Call; the caller must execute or enqueue it.
 */
public interface VodafoneUserAPI {


    /**
     * All paths start with "ues/" and end with "/", so each resolves to a URL under this root with
     * a trailing slash.
     */
    String BASE_URL ="https://user-events.example/";



    /**
     * @methode post
     * @Param content_id, user_id, public_key
     * @see : Position
     */
    @FormUrlEncoded
    @POST("ues/get_position/")
    Call<Position>get_position(@Field(value = "content_id")String id,@Field(value = "user_id")String user_id,@Field(value = "public_key")String public_key);


    /**
     * @methode post
     * @Param user_id, public_key
     * @see :Unfinished
     */
    @FormUrlEncoded
    @POST("ues/get_unfinished/")
    Call<List<Unfinished>>get_unfinished(@Field(value = "user_id")String user_id,@Field(value = "public_key")String public_key);




    /**
     * @methode post
     * @see :UserList
     */
    @POST("ues/get_list/")
    Call<List<UserList>>get_favorite_list(@Body GetListBody getListBody);

    /**
     * @methode post
     * @see :Unfinished
     */
    @POST("ues/get_list/")
    Call<List<Unfinished>>get_list(@Body GetListBody getListBody);



    /**
     * @methode post
     */
    @POST("ues/remove_from_list/")
    Call<AddListResponse>remove_from_list(@Body AddListBody addListBody);



    /**
     * @methode post
     */
    @POST("ues/add_to_list/")
    Call<AddListResponse>add_to_list(@Body AddListBody addListBody);

    /**
     * @methode post
     */
    @POST("ues/create_session/")
    Call<AddListResponse>create_session(@Body CreateSessionBody createSessionBody);




}
