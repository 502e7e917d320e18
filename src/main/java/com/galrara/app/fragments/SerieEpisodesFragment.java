/*
 * Lists the episodes of one season of a series in an animated expandable list inside a dialog.
 * setParameter supplies the series item, the genre id and the seasons. onCreateView gets the
 * Helper, marks the series as the active program and loads the season last requested through
 * getData. If no season was requested, it loads the last entry of seasonItems. getData records the
 * season, so a request made before the fragment is added runs once the view is built. Its callback
 * fills SerieEpisodesAdapter and hides Helper's loading indicator on success, on an error status
 * and on failure.
 */
package com.galrara.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.idunnololz.widgets.AnimatedExpandableListView;
import com.galrara.app.R;
import com.galrara.app.adapter.SerieEpisodesAdapter;
import com.galrara.app.objects.FilteredVideosItem;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.objects.SeasonItem;
import com.galrara.app.utilities.Helper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SerieEpisodesFragment extends DialogFragment {

    View v;
    LinearLayout lyt_season_wrapper;
    private AnimatedExpandableListView listView;
    SerieEpisodesAdapter adapter;
    Helper helper;
    Context context;
    MovieItem movieItem;
    String genreId;
    List<SeasonItem> seasonItems;
    /**
     * Last season passed to getData; kept even while the fragment is not added, so onCreateView
     * can replay the request.
     */
    String seasonUri;

    /**
     * Sets no Helper; helper comes from this context in onCreateView, so this must be called
     * before the view is created.
     */
    public void setParameter(Context context, MovieItem movie, String genre, List<SeasonItem> seasonItems)
    {
        this.context = context;
        movieItem = movie;
        genreId = genre;
        this.seasonItems = seasonItems;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the helper set in onCreateView, which runs before onResume; resets the active
        // program each time the dialog returns to the front.
        helper.activeProgramItem = movieItem;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (v == null) {

            v = inflater.inflate(R.layout.fragment_serie_episodes, container, false);
        }

        helper = Helper.GetInstance(context);

        // A new adapter for each view build; it is attached to the list only when getData's
        // response arrives.
        adapter = new SerieEpisodesAdapter(getActivity());

        listView = (AnimatedExpandableListView) v.findViewById(R.id.list_view);

        // Set here as well as in onResume, so it is current before the season request starts.
        helper.activeProgramItem = movieItem;

        // Load the episodes of the chosen season, or of the last season until one is chosen
        if (seasonUri != null)
            getData(seasonUri);
        else if(seasonItems != null && !seasonItems.isEmpty())
            getData(seasonItems.get(seasonItems.size() - 1).getUrlEncodedName());

        return v;
    }

    /**
     * Requests the episodes of one season and fills the expandable list; the adapter is set on the
     * list only when a response arrives. A page that is not shown only keeps the season, which
     * onCreateView loads when the page opens.
     */
    public void getData(String season_uri)
    {
        seasonUri = season_uri;
        // Before the fragment is attached, the season is only stored; the next onCreateView loads
        // it.
        if (!isAdded())
            return;

        Callback<FilteredVideosItem> getFilteredVideosCallBack= new Callback<FilteredVideosItem>() {

            @Override
            public void onResponse(Call<FilteredVideosItem> call, Response<FilteredVideosItem> response) {
                if (response.isSuccessful()) {

                    // A null item list leaves the list and the adapter contents as they were.
                    if(response.body().getItems() != null)
                    {
                        adapter.setData(response.body().getItems());

                        listView.setAdapter(adapter);
                    }
                    helper.hideLoading();
                } else {
                    // Error statuses are only logged, under the tag QuestionsCallback.
                    Log.d("QuestionsCallback", "Code: " + response.code() + " Message: " + response.message());
                    helper.hideLoading();
                }
            }

            @Override
            public void onFailure(Call<FilteredVideosItem> call, Throwable t) {
                t.printStackTrace();
                helper.hideLoading();
                // Only transport failures show an alert to the user.
                helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
            }
        };

        // The first category's id is turned into a string by concatenation, so the series needs at
        // least one category. The season name is sent with the "season" filter key and ASC
        // ordering.
        helper.vodafoneAPI.GetFilteredVideos("" + movieItem.getCategory().get(0).getId(), genreId, "1000", "0", "Custom", "Custom", "ASC","episode", helper.appLanguage, "season", season_uri).enqueue(getFilteredVideosCallBack);
    }
}
