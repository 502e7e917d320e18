/*
 * Retrofit declarations for a content catalogue: categories, custom field values such as genres
 * and seasons, paged filtered videos, content types, list groups and their items, search and
 * autocomplete, single items, and play links. Each method only builds a Call, and nothing is sent
 * until the caller executes or enqueues it. Three request styles appear. GETs carry query strings,
 * form-encoded POSTs carry fields, and the search calls send JSON bodies through whatever
 * converter the Retrofit instance has. Counts, page sizes and flags are mostly passed as Strings.
 * GetFilteredVideos can send only one custom filter, because its field names hard-code index 0.
 */
package com.galrara.app.interfaces;

import com.galrara.app.objects.BlockListItem;
import com.galrara.app.objects.ContentType;
import com.galrara.app.objects.FilteredVideosItem;
import com.galrara.app.objects.ListGroupsItem;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.objects.PlayLink;
import com.galrara.app.objects.ProgramItem;
import com.galrara.app.objects.SeasonItem;
import com.galrara.app.objects.SerieGenre;
import com.galrara.app.objects.requestObjects.AutoCompleteRequestObject;
import com.galrara.app.objects.requestObjects.SearchQueryRequestObject;
import com.galrara.app.objects.responseObjects.AutoCompleteResponseObject;
import com.galrara.app.objects.responseObjects.SearchResponseObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every relative path below is resolved against BASE_URL. Some paths end in "/" and others do not,
 * and the request URL keeps that difference. For example, "GetPlayLinks/" becomes
 * ".../api/GetPlayLinks/?cdnId=...".
 */
public interface VodafoneAPI {


    /**
     * The trailing slash keeps the "api" segment. Retrofit rejects a base URL without it, and
     * relative paths such as "GetItemById" resolve to ".../api/GetItemById".
     */
    String BASE_URL ="https://content-api.example/api/";


    /**
     * @params categoryId
     * @methode GET
     * @see ProgramItem
     * */
    @GET("GetCategoryById")
    Call<ProgramItem> GetCategoryById(@Query(value = "id") String categoryId);




    /**
     * Calls the same endpoint as GetCustomValuesByCategoryId but also sends ContentType and parses
     * the reply as SerieGenre rather than SeasonItem. The method you call decides the result type.
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("GetCustomValuesByCategoryId")
    Call<List<SerieGenre>> GetCustomValuesByCategoryIdForGenres(@Query("categoryId") String categoryId,@Query("fieldName") String fieldName, @Query("Language") String Language, @Query("ContentType") String ContentType);



    /**
     * @params parentId& sortOption& sortDirection& mustHaveItem& checkActive& count
     * @methode POST
     * @see ProgramItem
     **/

    @FormUrlEncoded
    @POST("GetCategoriesByTag")
    Call<List<ProgramItem>> GetCategoriesByTag(@Field("parentId")String parentId,
                                      @Field("sortOption")String sortOption,
                                      @Field("sortDirection")String sortDirection,
                                      @Field("mustHaveItem")String mustHaveItem,
                                      @Field("checkActive")String checkActive,
                                      @Field("count")String count);

    /**
     * @params categories& ContentTypes& PageSize& pageIndex& SortType& type& SortDirection& customSortField& Language& CustomFilters[0][Name]& CustomFilters[0][Value]
     * @methode POST
     * @see FilteredVideosItem
     **/
    @FormUrlEncoded
    @POST("GetFilteredVideos")
    Call<FilteredVideosItem> GetFilteredVideos(@Field("categories")String categories,
                                               @Field("ContentTypes")String ContentTypes,
                                               @Field("PageSize")String PageSize,
                                               @Field("pageIndex")String pageIndex,
                                               @Field("SortType")String SortType,
                                               @Field("type")String type,
                                               @Field("SortDirection")String SortDirection,
                                               @Field("customSortField")String customSortField,
                                               @Field("Language")String Language,
                                               @Field("CustomFilters[0][Name]")String customFilterName,
                                               @Field("CustomFilters[0][Value]")String customFilterValue);



    /**
     * get assets type url
     * @params categoryId& language& IncludeSubCategories
     * @methode GET
     * @see : ContentType
     **/
    @GET("GetContentTypesByCategory")
    Call<List<ContentType>> GetContentTypesByCategory(@Query("categoryId")String categoryId,
                                                      @Query("language")String language,
                                                      @Query("IncludeSubCategories")boolean IncludeSubCategories);
    /**
     * @methode GET
     * @see : ListGroupsItem
     **/
    @GET("GetListGroups")
    Call<List<ListGroupsItem>> GetListGroups();



    /**
     * @param : categoryId, fieldName, Language
     * @methode GET
     * @see SeasonItem
     **/
    @GET("GetCustomValuesByCategoryId")
    Call<List<SeasonItem>> GetCustomValuesByCategoryId(@Query("categoryId")String catId,
                                                       @Query("fieldName")String field,
                                                       @Query("Language")String lang);



    @POST("GetItemResults")
    Call<SearchResponseObject> GetItemResults(@Body SearchQueryRequestObject requestObject);

    /**
     * Same JSON-body style as GetItemResults. The reply is parsed as a list of suggestions.
     */
    @POST("AutoComplete")
    Call<List<AutoCompleteResponseObject>> AutoComplete(@Body AutoCompleteRequestObject req);



    /**
     * @Param : listId
     * @methode GET
     * @see : BlockListItem
     **/
    @GET("GetListItemsByListId/")
    Call<List<BlockListItem>> GetListItemsByListId(@Query("listId")String listId);



    /**
     * @Param : map of query parameters
     * @methode GET
     * @see : ListGroupsItem
     **/

    @GET("GetListsByGroupId")
    Call<List<ListGroupsItem>> GetListsByGroupId(@QueryMap Map<String,String> map);


    /**
     * Sends the id under the same query name "id" as GetCategoryById but parses the reply as a
     * single MovieItem.
     */
    @GET("GetItemById")
    Call<MovieItem> GetItemById(@Query("id")String itemId);



    /**
     * @param : categoryId
     * @methode GET
     * @see : BlockListItem
     **/
    @GET("GetListItemsByCategoryId/")
    Call<List<BlockListItem>> GetListItemsByCategoryId(@Query("categoryId")String categoryId);



    /**
     * @param : cdnId , customerId , type
     * @methode GET
     * @see : PlayLink
     **/
    @GET("GetPlayLinks/")
    Call<List<PlayLink>> GetPlayLinks(@Query("cdnId")String cdnId,@Query("customerId")String customerId, @Query("type")String type);

}
