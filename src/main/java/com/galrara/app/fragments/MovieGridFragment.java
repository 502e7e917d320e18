/*
 * Shows the movies for one menu element in a three-column grid and opens a detail screen when one
 * is tapped. newInstance packs the color, name and menu element into the arguments, and
 * onCreateView reads them back. onCreateView then wires the grid to an adapter over movieItems and
 * starts an asynchronous Retrofit load. The load's callback refills movieItems and notifies the
 * adapter. The inflated view and movieItems outlive each view creation, so a rebuilt view shows
 * the old items until the new response arrives. GetMoreMovies is the paging variant and appends 25
 * items at a time.
 */
package com.galrara.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galrara.app.MovieDetailActivity;
import com.galrara.app.R;
import com.galrara.app.adapter.MovieListAdapter;
import com.galrara.app.objects.AppMenu;
import com.galrara.app.objects.FilteredVideosItem;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.utilities.Helper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieGridFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    Helper helper;
    View view;
    int pageNumber = 0;
    /**
     * maxPages and resultSize are recomputed from the server's total count on every successful
     * response, in pages of 25.
     */
    int maxPages = 1;
    int resultSize = 0;
    /**
     * The bundle keys here must match those read in readBundle.
     */
    public static MovieGridFragment newInstance(int color, String searchName, AppMenu menuElement) {
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putString("searchName", searchName);
        args.putParcelable("menuElement", menuElement);
        MovieGridFragment fragment = new MovieGridFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Reads helper.activeActivity, so helper must already be set. A null bundle leaves every field
     * at its default, and menuElement then stays null.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            context = helper.activeActivity;
            color = bundle.getInt("color");
            searchName = bundle.getString("searchName");
            menuElement = bundle.getParcelable("menuElement");
        }
    }

    AppCompatActivity context;
    int color;
    String searchName;
    AppMenu menuElement;
    ArrayList<MovieItem> movieItems = new ArrayList<>();
    MovieListAdapter movieListAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once and kept in a field. On later calls the ViewHolder is
        // taken back from the tag that is set below.
        if (view == null) {
            view = inflater.inflate(R.layout.grid_view_movies, container, false);
            viewHolder = new ViewHolder(view);

        }
        else{
            viewHolder = (ViewHolder)view.getTag();

        }
        // Must come before readBundle, which dereferences helper.
        helper = Helper.GetInstance(getContext());
        readBundle(getArguments());

        viewHolder.gvMovies.setOnScrollListener(this);
        viewHolder.gvMovies.setOnItemClickListener(this);
        // A new adapter is made on every view creation but wraps the same movieItems, so items
        // already loaded are kept until getPackageVideos clears them.
        movieListAdapter = new MovieListAdapter(getActivity(), R.layout.movieitemlayout, movieItems);
        viewHolder.gvMovies.setAdapter(movieListAdapter);
        view.setTag(viewHolder);
        // Every view creation starts a fresh load.
        getPackageVideos();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears and refills the list only on a successful response, so overlapping calls do not both
     * append; on failure the list keeps what it held.
     */
    public void getPackageVideos() {
        // Only this path creates the helper's API client. When helper is already set, its existing
        // client is used as is.
        if(helper == null) {
            helper = Helper.GetInstance(getContext());
            helper.createVodafoneAPI();
        }
        // The third and fourth arguments are the slots GetMoreMovies fills with page size and page
        // index. Here they ask for "1000" from "0", with the last two left null.
        helper.vodafoneAPI.GetFilteredVideos(menuElement.getParentId(), "4","1000", "0", menuElement.getParamForRequest().getSortType(), menuElement.getParamForRequest().getType(), menuElement.getParamForRequest().getSortDirection(), menuElement.getParamForRequest().getCustomSortField(), helper.appLanguage, null, null).enqueue(new Callback<FilteredVideosItem> () {
            @Override
            public void onResponse(Call<FilteredVideosItem> call, Response<FilteredVideosItem> response) {
                if (response.isSuccessful()) {
                        movieItems.clear();
                        for(int i = 0; i < response.body().getItems().size(); i++){
                            movieItems.add(response.body().getItems().get(i));
                            resultSize = response.body().getTotalCount();
                            // Example: a total count of 60 gives ((60 - 1) / 25) + 1 = 2 + 1 = 3
                            // pages. A total of 0 gives (-1 / 25) + 1 = 1, because Java division
                            // truncates toward zero.
                            maxPages = ((resultSize - 1)/25)+1;
                            movieListAdapter.notifyDataSetChanged();
                        }
                }
                // Runs whether or not the response was successful, so the loading indicator is
                // always dismissed.
                helper.hideLoading();
            }
            @Override
            public void onFailure(Call<FilteredVideosItem> call, Throwable t) {
                Log.e("GET FILTERED VIDEOS", call.toString());
                helper.hideLoading();
            }
        });
    }



    /**
     * Requests the page of 25 items that follows those already in the list and appends them.
     */
    public void GetMoreMovies() {
        // Paired with hideLoading in both callbacks below.
        helper.showLoading();
        // The page index is the count of items already held divided by 25. For example, 50 loaded
        // items request page "1" for index... 50 / 25 = "2".
        helper.vodafoneAPI.GetFilteredVideos(menuElement.getParentId(), "4", "25", String.valueOf(movieItems.size() / 25), menuElement.getParamForRequest().getSortType(), menuElement.getParamForRequest().getType(), menuElement.getParamForRequest().getSortDirection(), menuElement.getParamForRequest().getCustomSortField(), helper.appLanguage, "genre", menuElement.getType()).enqueue(new Callback<FilteredVideosItem>() {
            @Override
            public void onResponse(Call<FilteredVideosItem> call, Response<FilteredVideosItem> response) {
                if (response.isSuccessful()) {
                    for(int i = 0; i < response.body().getItems().size(); i++){
                        // Items are appended without clearing, so earlier pages stay in place.
                        movieItems.add(response.body().getItems().get(i));
                        resultSize = response.body().getTotalCount();
                        maxPages = ((resultSize - 1)/25)+1;
                        movieListAdapter.notifyDataSetChanged();
                    }
                }
                helper.hideLoading();
            }

            @Override
            public void onFailure(Call<FilteredVideosItem> call, Throwable t) {
                helper.hideLoading();
            }
        });
        //get more item and append to movie list
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Position indexes movieItems directly, which is the list backing the adapter.
        MovieItem programItem = movieItems.get(position);

        Intent movieDetailIntent = new Intent(getActivity(), MovieDetailActivity.class);
        movieDetailIntent.putExtra("movie", programItem);
        movieDetailIntent.putExtra("menuElement", menuElement);
        startActivity(movieDetailIntent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (viewHolder.gvMovies.getLastVisiblePosition() == movieListAdapter.getCount() - 1) {
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    ViewHolder viewHolder;
    /**
     * Stored as the root view's tag so a reused view can get its GridView back without another
     * lookup.
     */
    private static class ViewHolder{
        GridView gvMovies;
        public ViewHolder(View root){
            gvMovies = (GridView)root.findViewById(R.id.gvMovies);

            // The column count is fixed in code here.
            gvMovies.setNumColumns(3);
        }
    }
}
