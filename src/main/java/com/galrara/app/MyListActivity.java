/*
 * Fetches the favorites list entries from the user service into helper.myList, then requests each
 * entry's full item by content id, one request at a time, and appends each result to the list the
 * grid adapter displays. onCreate wires the grid and its click routing before getMyList runs, so
 * the adapter already watches list_program_item when items arrive. The index field and
 * helper.myList are the state shared across the chained callbacks. A tapped item opens the series
 * screen, the movie screen or playback, depending on its first content type.
 */
package com.galrara.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrara.app.adapter.CustomListAdapter;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.objects.userServiceObjects.GetListBody;
import com.galrara.app.objects.userServiceObjects.UserList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activitiy class to display personal my list movies.
 * Shows the user's "favorites" list in a two-column grid, loading one item after another from
 * the user list service.
 */
public class MyListActivity extends BaseActivity {
    LinearLayout mylist_wrapper;
    TextView txt_my_list;
    GridView grd_mylist;
    CustomListAdapter customListAdapter;
    /**
     * Backing list handed to the adapter in onCreate; items are appended here and the adapter is
     * notified, so the grid grows as each lookup returns.
     */
    ArrayList<MovieItem> list_program_item = new ArrayList<>();
    /**
     * Position in helper.myList of the next entry to request; it only increases and is never
     * reset, so each entry is requested once per activity instance.
     */
    int index = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_my_list;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mylist_wrapper = (LinearLayout) findViewById(R.id.mylist_wrapper);
        // Top padding of the action bar height plus 5 keeps the list content below the action bar.
        mylist_wrapper.setPadding(0, actionBarHeight + 5, 0, 0);

        grd_mylist = (GridView) findViewById(R.id.grd_mylist);
        grd_mylist.setNumColumns(2);
        customListAdapter = new CustomListAdapter(this, R.layout.moviemenuimgitem, list_program_item);
        grd_mylist.setAdapter(customListAdapter);

        grd_mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list_program_item directly because the adapter was built
                // over that same list.
                MovieItem programItem = list_program_item.get(position);

                if(programItem.getContentTypes() == null) {
                    Toast.makeText(MyListActivity.this, helper.language.get("an_error_has_occured"), Toast.LENGTH_SHORT).show();
                } else {
                    // Only the first content type is checked: "Container" opens the series screen,
                    // "Movie" opens the movie screen, and any other name goes straight to HLS
                    // playback.
                    if (programItem.getContentTypes().get(0).getName().equals("Container")) {
                        Intent serieIntent = new Intent(MyListActivity.this, SerieDetailActivity.class);
                        serieIntent.putExtra("movie", programItem);
                        startActivity(serieIntent);

                    } else if (programItem.getContentTypes().get(0).getName().equals("Movie")) {
                        Intent intent = new Intent(MyListActivity.this, MovieDetailActivity.class);
                        intent.putExtra("movie", programItem);
                        // Every app menu entry whose type is "movie", in any case, overwrites the
                        // same extra, so the last match is the one passed; with no match no
                        // menuElement is sent.
                        for (int i = 0; i < helper.appConfig.getAppMenu().size(); i++) {
                            if (helper.appConfig.getAppMenu().get(i).getType().equalsIgnoreCase("movie")) {
                                intent.putExtra("menuElement", helper.appConfig.getAppMenu().get(i));
                            }
                        }
                        startActivity(intent);
                    } else {
                        helper.getPlayLink(programItem, helper.TYPE_HLS, null);
                    }
                }

            }
        });

        txt_my_list = (TextView) findViewById(R.id.txt_my_list);
        txt_my_list.setText(helper.language.get("my_list"));

        getMyList();
    }

    private void getMyList() {
        GetListBody getListBody = new GetListBody();
        // Asks for the list named favorites, page 1 with up to 1000 entries, in a single request.
        getListBody.setName("favorites");
        getListBody.setUserId(helper.user.getId().toString());
        getListBody.setPublicKey(helper.USER_API_PUBLIC_KEY);

        getListBody.setPage_index(1);
        getListBody.setPage_length(1000);

        helper.vodafoneUserAPI.get_favorite_list(getListBody).enqueue(new Callback<List<UserList>>() {
            @Override
            public void onResponse(Call<List<UserList>> call, Response<List<UserList>> response) {
                if (response.body()!= null) {
                    // The entries are stored on the shared helper before the item chain starts,
                    // because getMyListItems reads them from there.
                    helper.myList = response.body();
                   getMyListItems();
                }
                helper.hideLoading();
            }

            @Override
            public void onFailure(Call<List<UserList>> call, Throwable t) {
                // On failure the chain still runs, over whatever helper.myList held before this
                // request.
                getMyListItems();
                helper.hideLoading();
            }
        });
    }
    private void getMyListItems(){
        // Stops the chain once index reaches the entry count; for 3 entries, requests go out for
        // positions 0, 1 and 2, and the fourth call does nothing.
        if(helper.myList.size() > index) {
            UserList myList = helper.myList.get(index);
            Callback<MovieItem> getItemByIdCallBack = new Callback<MovieItem>() {
                @Override
                public void onResponse(Call<MovieItem> call, Response<MovieItem> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            list_program_item.add(response.body());
                            customListAdapter.notifyDataSetChanged();

                        }
                        // Each outcome calls back into getMyListItems, so the next request starts
                        // only after this one has finished and items arrive in list order.
                        getMyListItems();

                    } else {
                        // A non-successful response skips only this item; the next one is still
                        // requested.
                        Log.d("QuestionsCallback", "Code: " + response.code() + " Message: " + response.message());
                        getMyListItems();
                    }
                }

                @Override
                public void onFailure(Call<MovieItem> call, Throwable t) {
                    t.printStackTrace();
                    getMyListItems();

                }
            };
            helper.vodafoneAPI.GetItemById(myList.getContentId()).enqueue(getItemByIdCallBack);
            // Incremented right after enqueueing; Retrofit delivers the callback later, so by then
            // index already names the next entry.
            index = index + 1;
        }

    }


}
