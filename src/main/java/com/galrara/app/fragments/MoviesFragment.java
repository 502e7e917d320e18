/*
 * Shows a row of scrollable tabs over a pager, one page per menu entry, where each page is a
 * two-column grid of videos loaded from the filtered-videos API. MoviesFragment reads the menu
 * list and starting tab from its arguments, builds one GridFragment per entry through
 * ViewPagerAdapter, and links the tab bar and the pager in both directions. Each GridFragment
 * fetches its list when its view is created, replaces its items with each response and opens a
 * detail screen when an item is tapped. The chosen tab is copied into the shared Helper's
 * activeTabPosition, and the static fields are shared by every MoviesFragment instance.
 */
package com.galrara.app.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galrara.app.R;
import com.galrara.app.SerieDetailActivity;
import com.galrara.app.adapter.CustomListAdapter;
import com.galrara.app.objects.AppMenu;
import com.galrara.app.objects.FilteredVideosItem;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoviesFragment extends Fragment {
    /**
     * Static, so every MoviesFragment shares it; readBundle overwrites it whenever arguments
     * exist, and it picks the page shown first.
     */
    public static int selectedTabPosition = 0;

    View v;
    TabLayout tabLayout;
    public ViewPager gridViewPager;
    AppCompatActivity context;
    /**
     * Static and filled from the arguments in readBundle; while it is null, setupGridViewPager
     * sets no adapter and the pager stays empty.
     */
    public static ArrayList<AppMenu> tabMenuElements;
    Helper helper;
    ViewPagerAdapter adapter;

    /**
     * Sets the activity by hand, but readBundle replaces context with helper.activeActivity
     * whenever the fragment has arguments.
     */
    public void setParameter(AppCompatActivity c) {
        context = c;
    }

    /**
     * Puts the menu list and starting tab into the arguments bundle, so they can be read again
     * when the system recreates the fragment.
     */
    public static MoviesFragment newInstance(ArrayList<AppMenu> tabMenuElements, int selectedTabPosition) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("tabMenuElements", tabMenuElements);
        args.putInt("selectedTabPosition", selectedTabPosition);
        MoviesFragment fragment = new MoviesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * helper must be set first, because context is taken from it; onCreateView calls this only
     * after Helper.GetInstance. A null bundle leaves the static fields as they were.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            context = helper.activeActivity;
            tabMenuElements = bundle.getParcelableArrayList("tabMenuElements");
            selectedTabPosition = bundle.getInt("selectedTabPosition");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept for later onCreateView calls, so the same pager and
        // tab bar are wired again below.
        if (v == null) {
            v = inflater.inflate(R.layout.movies_fragment, container, false);
        }
        helper = Helper.GetInstance(getActivity());
        readBundle(getArguments());
        // Copies the starting tab to the shared helper before any tab is selected.
        helper.activeTabPosition = selectedTabPosition;

        gridViewPager = (ViewPager) v.findViewById(R.id.gridViewPager);
        // The kept pager still holds the page-change listeners of the earlier pass.
        gridViewPager.clearOnPageChangeListeners();
        setupGridViewPager();

        tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Builds the tabs from the adapter's page titles, so the adapter has to be set before this
        // call.
        tabLayout.setupWithViewPager(gridViewPager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setLayoutDirection exists only from API 17, so on older devices the tabs keep their
            // default direction.
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        gridViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Opens the tab from the arguments; with index 2 and three menu entries, the third grid
        // shows first.
        gridViewPager.setCurrentItem(selectedTabPosition);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                gridViewPager.setCurrentItem(tab.getPosition());
                helper.activeTabPosition = tab.getPosition();
                // getItem returns the GridFragment stored in the adapter's list at that position,
                // not a newly built one.
                GridFragment frag = ((GridFragment) ((ViewPagerAdapter) gridViewPager.getAdapter()).getItem(tab.getPosition()));
                // Of all the tabs, only the second one gets an extra onResume call on its grid
                // when it is selected.
                if (tab.getPosition() == 1 && frag != null) {
                    frag.onResume();
                }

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
    }

    /**
     * Adds one page per menu entry, in list order, titled with the entry's name. A new adapter is
     * built on each pass, so the pages are rebuilt every time the view is created.
     */
    private void setupGridViewPager() {
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        if (tabMenuElements != null) {
            for (int i = 0; i < tabMenuElements.size(); i++) {
                 adapter.addFrag(GridFragment.newInstance(getResources().getColor(R.color.white),
                        tabMenuElements.get(i).getName(), tabMenuElements.get(i)), tabMenuElements.get(i).getName());
            }

            gridViewPager.setAdapter(adapter);
        }
    }


    /**
     * One grid page: it loads the videos of its menu entry, can append more of them in pages of
     * 25, and opens the detail screen for a tapped item.
     */
    public static class GridFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
        int color;
        String searchName;
        AppMenu menuElement;
        ViewHolder viewHolder;

        AppCompatActivity context;
        Helper helper;
        View view;

        CustomListAdapter customListAdapter;
        /**
         * Handed to the adapter, and onItemClick indexes it by grid position, so its order is the
         * order the grid shows.
         */
        ArrayList<MovieItem> movieItems = new ArrayList<MovieItem>();
        /**
         * maxPages is the number of 25-item pages in the total count that the server reports; the
         * response handlers set it together with resultSize.
         */
        int pageNumber = 0, maxPages = 1, resultSize = 0;

        /**
         * Stores the color, the name and the menu entry in the arguments; the menu entry is needed
         * by both loading methods.
         */
        public static GridFragment newInstance(int color, String searchName, AppMenu menuElement) {
            Bundle args = new Bundle();
            args.putInt("color", color);
            args.putString("searchName", searchName);
            args.putParcelable("menuElement", menuElement);
            GridFragment fragment = new GridFragment();
            fragment.setArguments(args);
            return fragment;
        }

        private void readBundle(Bundle bundle) {
            if (bundle != null) {
                context = helper.activeActivity;
                this.color = bundle.getInt("color");
                this.searchName = bundle.getString("searchName");
                this.menuElement = bundle.getParcelable("menuElement");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view and its ViewHolder are kept across passes; on later passes the holder is
            // read back from the view's tag, which is set at the end of this method.
            if (view == null) {
                view = inflater.inflate(R.layout.grid_view_movies, container, false);
                viewHolder = new ViewHolder(view);  // Create ViewHolder
            } else {
                viewHolder = (ViewHolder) view.getTag();  // Recycle ViewHolder
            }

            helper = Helper.GetInstance(getContext());
            readBundle(getArguments());

            viewHolder.gvMovies.setOnScrollListener(this);
            viewHolder.gvMovies.setOnItemClickListener(this);

            // A new adapter is made on each pass over the same movieItems list, so items already
            // loaded still show while the reload runs.
            customListAdapter = new CustomListAdapter(getActivity(), R.layout.moviemenuimgitem, movieItems);
            viewHolder.gvMovies.setAdapter(customListAdapter);

            view.setTag(viewHolder); // store ViewHolder in view
            // Starts a full reload every time the view is created, so returning to a page fetches
            // its list again.
            getPackageVideos();
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        public void getPackageVideos() {
            // The list is cleared when a response returns, not before the request, so two
            // overlapping calls do not both append to it.
            // helper is normally set in onCreateView. This branch covers calls that come in
            // earlier, and it also builds the API client before vodafoneAPI is used.
            if (helper == null) {
                helper = Helper.GetInstance(getContext());
                helper.createVodafoneAPI();
            }
            // Asks for up to 1000 items, starting at 0, with the entry's sort settings.
            // menuElement must already be set by readBundle, or this throws.
            helper.vodafoneAPI.GetFilteredVideos(menuElement.getParentId(), "5", "1000", "0",
                    menuElement.getParamForRequest().getSortType(), menuElement.getParamForRequest().getType(), menuElement.getParamForRequest().getSortDirection(), menuElement.getParamForRequest().getCustomSortField(), helper.appLanguage, "genre", menuElement.getType()).enqueue(new Callback<FilteredVideosItem>() {
                @Override
                public void onResponse(Call<FilteredVideosItem> call, Response<FilteredVideosItem> response) {
                    if (response.isSuccessful()) {
                        // Each successful response replaces what movieItems held, and every item
                        // also updates the counts and refreshes the adapter. A body that is null
                        // or has null items would throw here.
                        movieItems.clear();
                        for (int i = 0; i < response.body().getItems().size(); i++) {
                            movieItems.add(response.body().getItems().get(i));
                            resultSize = response.body().getTotalCount();
                            // With pages of 25, a total of 60 gives (59/25)+1 = 3 and a total of
                            // 25 gives 1; a total of 0 gives 1, because Java integer division
                            // truncates -1/25 to 0.
                            maxPages = ((resultSize - 1) / 25) + 1;
                            customListAdapter.notifyDataSetChanged();
                        }
                    }
                    // Hides the loading indicator whether or not the response succeeded; this
                    // method never shows it.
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
         * Shows the loading indicator, then asks for 25 items with the page index taken from the
         * count already loaded: 50 items gives page 2, and so does 60, since the division
         * truncates. Unlike the full load, no sort fields are sent.
         */
        public void GetMoreMovies() {
            helper.showLoading();
            helper.vodafoneAPI.GetFilteredVideos(menuElement.getParentId(), "5", "25", String.valueOf(movieItems.size() / 25),
                    null, null, null, null, helper.appLanguage, "genre", menuElement.getType()).enqueue(new Callback<FilteredVideosItem>() {
                @Override
                public void onResponse(Call<FilteredVideosItem> call, Response<FilteredVideosItem> response) {
                    if (response.isSuccessful()) {
                        // Appends the next results to the current list. The page asked for is the
                        // one of 25 that follows the items already loaded.
                        for (int i = 0; i < response.body().getItems().size(); i++) {
                            movieItems.add(response.body().getItems().get(i));
                            resultSize = response.body().getTotalCount();
                            maxPages = ((resultSize - 1) / 25) + 1;
                            customListAdapter.notifyDataSetChanged();
                        }
                    }
                    helper.hideLoading();
                }

                @Override
                public void onFailure(Call<FilteredVideosItem> call, Throwable t) {
                    helper.hideLoading();
                }

            });
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes movieItems directly, so it has to match the order the adapter draws
            // the items in.
            MovieItem programItem = movieItems.get(position);

            Intent serieDetailIntent=new Intent(getActivity(),SerieDetailActivity.class);
            serieDetailIntent.putExtra("movie", programItem);
            startActivity(serieDetailIntent);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (viewHolder.gvMovies.getLastVisiblePosition() == customListAdapter.getCount() - 1) {
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        /**
         * Finds the grid once for each kept view and fixes it at two columns.
         */
        private static class ViewHolder {
            GridView gvMovies;

            public ViewHolder(View root) {
                gvMovies = (GridView) root.findViewById(R.id.gvMovies);
                gvMovies.setNumColumns(2);
            }
        }

    }

    /**
     * Serves pages and titles from two parallel lists that only addFrag fills, so index i of one
     * list belongs with index i of the other.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged runs, so it rebuilds the pages instead of keeping the old ones.
            return POSITION_NONE;
        }
    }

}
