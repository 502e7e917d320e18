/*
 * Shows a two-column grid of items the user has not finished watching. onCreate binds the grid to
 * list_movie_item through the adapter and calls getUnfinishedList. That method fetches up to 1000
 * "unfinished" entries in one page and stores them on helper. getContinueWatchingListItems then
 * requests each entry's details one after another, using the index field as a cursor across
 * callbacks, and appends each returned body to the grid. Tapping a cell asks helper for an HLS
 * play link for that item. onResume forces Arabic as the default locale.
 */
package com.galrara.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrara.app.adapter.CustomVideoListAdapter;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.objects.userServiceObjects.GetListBody;
import com.galrara.app.objects.userServiceObjects.Unfinished;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class ContinueWatchingActivity extends BaseActivity
{
    LinearLayout continue_watching_wrapper;
    GridView grd_continue_watching;
    TextView txt_continue_watching;

    /**
     * This list backs the grid adapter. Items are appended in the order their detail replies
     * arrive, which is also the request order.
     */
    ArrayList<MovieItem> list_movie_item = new ArrayList<>();
    CustomVideoListAdapter customVideoListAdapter;
    /**
     * This is the position in helper.unfinishedItems of the next entry to request. It starts at 0,
     * only grows and is never reset.
     */
    int index = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_continue_watching;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // On every resume, Arabic becomes the JVM default locale and the application context's
        // resources are updated, so the change reaches beyond this screen.
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        continue_watching_wrapper = (LinearLayout) findViewById(R.id.continue_watching_wrapper);
        continue_watching_wrapper.setPadding(0, actionBarHeight + 5, 0, 0);
        grd_continue_watching = (GridView) findViewById(R.id.grd_continue_watching);
        grd_continue_watching.setNumColumns(2);
        customVideoListAdapter = new CustomVideoListAdapter(this, R.layout.moviemenuimgitem, list_movie_item);
        grd_continue_watching.setAdapter(customVideoListAdapter);
        grd_continue_watching.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list_movie_item, which only holds items whose detail
                // request returned a body, so a position need not be the same in the unfinished list.
                helper.getPlayLink(list_movie_item.get(position),  helper.TYPE_HLS, null );
            }
        });

        txt_continue_watching = (TextView)findViewById(R.id.txt_continue_watching);
        txt_continue_watching.setText(helper.language.get("continue_watching"));

        getUnfinishedList();

    }

    private void getUnfinishedList()
    {
        GetListBody getListBody = new GetListBody();
        getListBody.setName("unfinished");
        // Page 1 with a length of 1000 is the only page requested; entries past the first 1000 are
        // never loaded.
        getListBody.setPage_length(1000);
        getListBody.setPage_index(1);
        getListBody.setPublicKey(helper.USER_API_PUBLIC_KEY);
        getListBody.setUserId(helper.user.getId().toString());
        helper.vodafoneUserAPI.get_list(getListBody).enqueue(new retrofit2.Callback<List<Unfinished>>() {
            @Override
            public void onResponse(Call<List<Unfinished>> call, Response<List<Unfinished>> response) {
                if (response.body() != null) {
                    // A null body leaves the previous unfinishedItems untouched and starts no
                    // detail loading; it only hides the loading indicator.
                    helper.unfinishedItems = response.body();
                    getContinueWatchingListItems();
                } else {
                    helper.hideLoading();
                }
            }

            @Override
            public void onFailure(Call<List<Unfinished>> call, Throwable t) {
                // On a network failure, loading still proceeds over whatever
                // helper.unfinishedItems already held from earlier.
                getContinueWatchingListItems();
            }
        });

    }

    // Loads the unfinished items one at a time, each response requesting the next
    private void getContinueWatchingListItems(){
        // Once index reaches the list size, no request is made and only hideLoading runs; this is
        // how the chain ends.
        if(helper.unfinishedItems.size() > index) {
            Unfinished item = helper.unfinishedItems.get(index);
            retrofit2.Callback<MovieItem> getItemByIdCallBack = new retrofit2.Callback<MovieItem>() {
                @Override
                public void onResponse(Call<MovieItem> call, retrofit2.Response<MovieItem> response)
                {
                    if(response.isSuccessful())
                    {
                        if(response.body() != null)
                        {
                            list_movie_item.add( response.body());
                            customVideoListAdapter.notifyDataSetChanged();
                        }
                        // The next request is issued after every reply, so an HTTP error or
                        // network failure skips only this item.
                        getContinueWatchingListItems();
                    }
                    else{

                        // The failed item is logged with its HTTP code and message and then
                        // skipped.
                        Log.d("QuestionsCallback", "Code: " + response.code() + " Message: " + response.message());
                        getContinueWatchingListItems();
                    }
                }

                @Override
                public void onFailure(Call<MovieItem> call, Throwable t) {
                    t.printStackTrace();
                    getContinueWatchingListItems();
                }
            };
            // The index is increased right after enqueueing and before the reply arrives, so the
            // callback's recursive call sees the next entry. For 3 entries the requests are for
            // indexes 0, 1 and 2, then 3 > 3 fails and the chain stops.
            helper.vodafoneAPI.GetItemById(item.getContentId()).enqueue(getItemByIdCallBack);
            index++;
        }
        // This runs on every call, including right after the first request is enqueued, so the
        // loading indicator hides before the remaining items arrive.
        helper.hideLoading();
    }

}
