/*
 * Shows a series' episodes in a dialog: a horizontal season list above a tabbed pager with one
 * SerieEpisodesFragment page for each content type of the movie's first category. onCreateView
 * wires the views and calls getSeasons. When the seasons arrive, getSeasons enqueues the
 * content-type request, and callBackGenres then adds one page for each returned type other than id
 * 5. Each page receives the season list loaded just before, and picking a season reloads every
 * page. The shared Helper singleton supplies the API client, the language strings, the genres and
 * the loading indicator.
 */
package com.galrara.app.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrara.app.R;
import com.galrara.app.adapter.SeasonsAdapter;
import com.galrara.app.adapter.VideoListPagerAdapter;
import com.galrara.app.objects.Category;
import com.galrara.app.objects.ContentType;
import com.galrara.app.objects.FilteredVideosItem;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.objects.SeasonItem;
import com.galrara.app.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SerieEpisodesViewPagerFragment extends DialogFragment {

    View v;
    /**
     * The series being shown. Its first category id keys every request, so a movie with an empty
     * category list throws at the first request.
     */
    private MovieItem movieItem;
    public ViewPager gridViewPager;
    AppCompatActivity context;
    VideoListPagerAdapter adapter;
    Helper helper;

    /**
     * Position into helper.genres for callBackFilteredVideos; it starts at 0 and is only ever
     * increased.
     */
    int genreIndex = 0;
    ProgressBar progress_loading;
    RecyclerView rec_seasons;
    SeasonsAdapter seasons_adapter;
    TextView txt_seasons;

    public String direction = "DESC";
    /**
     * Starts empty and is replaced by the season response body before any page is built.
     */
    List<SeasonItem> seasons = new ArrayList<>();
    TabLayout tabLayout;
    SerieEpisodesFragment serieEpisodesFragment_capsola;
    /**
     * Reassigned by setupGridViewPager, so it holds the most recently added page.
     */
    SerieEpisodesFragment serieEpisodesFragment_episodes;
    SerieEpisodesFragment serieEpisodesFragment_summaries;

    /**
     * Sets the activity and movie directly; if arguments are present, readBundle in onCreateView
     * replaces both, taking the activity from the helper instead.
     */
    public void setParameter(AppCompatActivity c, MovieItem movie) {
        context = c;
        movieItem = movie;
    }

    /**
     * Puts the movie in the arguments as a Parcelable under "movie", the key readBundle reads
     * back.
     */
    public static SerieEpisodesViewPagerFragment newInstance(AppCompatActivity c, MovieItem movie) {
        Bundle args = new Bundle();
        args.putParcelable("movie", movie);
        SerieEpisodesViewPagerFragment fragment = new SerieEpisodesViewPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bundle keeps whatever setParameter stored; a non-null one needs helper already
     * assigned, because it reads helper.activeActivity.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            context = helper.activeActivity;
            movieItem = bundle.getParcelable("movie");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in v and reused if onCreateView runs again on the same
        // instance.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_serie_episodes_view_pager, container, false);
        }

        helper = Helper.GetInstance(getActivity());
        helper.fillGenres();

        readBundle(getArguments());
        gridViewPager = (ViewPager) v.findViewById(R.id.gridViewPagerSerie);
        // Pages are nested inside this fragment, so they are managed by its child fragment
        // manager.
        adapter = new VideoListPagerAdapter(getChildFragmentManager());
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // genreIndex is 0 here, so this reads the first genre value; an empty genres map throws
        // IndexOutOfBoundsException before any view below is wired up.
        String genre_name = new ArrayList<>(helper.genres.values()).get(genreIndex);
        progress_loading = (ProgressBar) v.findViewById(R.id.serie_progress_loading);
        // showLoading and hideLoading act on whatever bar the helper holds, so registering this
        // one makes them drive this dialog's indicator.
        helper.progress_loading = progress_loading;
        helper.showLoading();

        tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab labels come from the pager adapter's page titles, which are the names passed to
        // addFrag in setupGridViewPager.
        tabLayout.setupWithViewPager(gridViewPager);

        LinearLayoutManager seasonsLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rec_seasons = (RecyclerView) v.findViewById(R.id.rec_seasons);

        txt_seasons = (TextView) v.findViewById(R.id.txt_seasons);
        rec_seasons.setLayoutManager(seasonsLayoutManager);

        txt_seasons.setText(helper.language.get("seasons"));

        // Starts the request chain: seasons first, then content types, then one page for each
        // type.
        getSeasons();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The activity's onResume points the helper at its own indicator; the pages hide this one.
        helper.progress_loading = progress_loading;
    }

    //region GetSeasons

    private void getSeasons() {
        Callback<List<SeasonItem>> getSeasonsCallBack = new Callback<List<SeasonItem>>() {
            @Override
            public void onResponse(Call<List<SeasonItem>> call, Response<List<SeasonItem>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Stored before the content-type request below is enqueued, so every page
                        // that callBackGenres builds receives the loaded seasons.
                        seasons = response.body();

                        seasons_adapter = new SeasonsAdapter(seasons, context);
                        rec_seasons.setAdapter(seasons_adapter);
                        seasons_adapter.setItemClickCallback(new SeasonsAdapter.ItemClickCallback() {
                            @Override
                            public void onItemClick(SeasonItem item) {
                                // Every page switches to the chosen season, not only the shown one.
                                for (int i = 0; i < adapter.getCount(); i++)
                                    ((SerieEpisodesFragment) adapter.getItem(i)).getData(item.getUrlEncodedName());
                            }
                        });

                        // Content types are requested only after seasons succeed; an unsuccessful
                        // response only logs, and a null body does nothing, so no pages are built
                        // in either case.
                        helper.vodafoneAPI.GetContentTypesByCategory(""+ movieItem.getCategory().get(0).getId(), helper.appLanguage, true).enqueue(callBackGenres);
                    }
                } else {
                    Log.d("QuestionsCallback", "Code: " + response.code() + " Message: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<List<SeasonItem>> call, Throwable t) {
                t.printStackTrace();
                // Only a network failure of the season request hides the indicator and alerts the
                // user.
                helper.hideLoading();
                helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
            }
        };
        // Requests the "season" custom values of the movie's first category, with the id sent as a
        // string.
        helper.vodafoneAPI.GetCustomValuesByCategoryId("" + movieItem.getCategory().get(0).getId(), "season", helper.appLanguage).enqueue(getSeasonsCallBack);
    }

    //endregion

    //region GetContentTypes

    Callback<List<ContentType>> callBackGenres = new Callback<List<ContentType>>() {
        // One page is added for each returned type; a failed request below only prints the stack
        // trace and adds nothing.
        @Override
        public void onResponse(Call<List<ContentType>> call, Response<List<ContentType>> response) {
            if (response.isSuccessful()) {
                // An empty response builds no pages at all.
                if (response.body().size() > 0) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // Type id 5 is skipped; for example, types with ids 3, 5 and 7 give two
                        // pages, 3 then 7, in response order.
                        if (response.body().get(i).getId() != 5)
                            setupGridViewPager(response.body().get(i).getName(), null, 0, movieItem.getCategory().get(0).getId() + "", response.body().get(i).getId() + "");
                    }
                }
            } else {
                Log.d("QuestionsCallback", "Code: " + response.code() + " Message: " + response.message());
            }
        }

        @Override
        public void onFailure(Call<List<ContentType>> call, Throwable t) {
            t.printStackTrace();
        }
    };
    //endregion

    private void setupGridViewPager(String field_name, List<MovieItem> list, int total_items, String category_id, String video_type_id) {
        // Each call creates a new page holding the movie, the type id and the current seasons
        // list.
        serieEpisodesFragment_episodes = new SerieEpisodesFragment();
        serieEpisodesFragment_episodes.setParameter(context, movieItem, video_type_id, seasons);
        // The tab title is the language lookup of the lowercased name; for example, "Episodes"
        // looks up "episodes".
        adapter.addFrag(serieEpisodesFragment_episodes, helper.language.get(field_name.toLowerCase()));
        // The adapter is set again after each addition so that the pager picks up the new page
        // count.
        gridViewPager.setAdapter(adapter);
    }

    //region GetFilteredVideos

    Callback<FilteredVideosItem> callBackFilteredVideos = new Callback<FilteredVideosItem>() {
        @Override
        public void onResponse(Call<FilteredVideosItem> call, Response<FilteredVideosItem> response) {
            if (response.isSuccessful()) {
                List<MovieItem> movieItems = response.body().getItems();
                // Walks helper.genres by position, one request per genre, advancing genreIndex after
                // each page is added.
                if (helper.genres.size() > genreIndex) {
                    // With two genres, the first response adds genre 0's page, sets genreIndex to
                    // 1 and requests genre 1; the second adds genre 1's page and sets genreIndex
                    // to 2.
                    String field_name = new ArrayList<>(helper.genres.keySet()).get(genreIndex);
                    String video_type_id = new ArrayList<>(helper.genres.values()).get(genreIndex);
                    setupGridViewPager(field_name, movieItems, response.body().getTotalCount(), movieItem.getCategory().get(0).getId() + "", video_type_id);
                    genreIndex++;
                    // After the last genre, the next request reuses the same type id; its response
                    // then finds genreIndex out of range and falls through to getSeasons.
                    if (helper.genres.size() > genreIndex) {
                        field_name = new ArrayList<>(helper.genres.keySet()).get(genreIndex);
                        video_type_id = new ArrayList<>(helper.genres.values()).get(genreIndex);
                    }
                    // Asks for up to 1000 items starting at offset 0 for the category and the
                    // chosen type id.
                    helper.vodafoneAPI.GetFilteredVideos("" + movieItem.getCategory().get(0).getId(), video_type_id, "1000", "0", null, null, null, null, helper.appLanguage, null, null).enqueue(callBackFilteredVideos);
                } else {
                    getSeasons();
                }
            } else {
                Log.d("QuestionsCallback", "Code: " + response.code() + " Message: " + response.message());
            }
        }

        @Override
        public void onFailure(Call<FilteredVideosItem> call, Throwable t) {
            t.printStackTrace();
        }
    };

    //endregion
}
