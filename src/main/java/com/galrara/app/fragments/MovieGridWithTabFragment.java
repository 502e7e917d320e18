/*
 * Hosts a scrollable right-to-left tab strip over a ViewPager, with one movie grid page for each
 * AppMenu in tabMenuElements. onCreateView reads the arguments into the static tab list and
 * selected position, then builds the pager adapter from that list. It links the tabs to the pager
 * and selects the requested page. Tab selection keeps helper.activeTabPosition in step with the
 * pager. Each page is a nested GridFragment that loads its menu element's videos through Retrofit
 * into its own list and opens the detail screen on a tap. Because the tab list and position are
 * static, every instance of this fragment shares them.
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

import com.galrara.app.MovieDetailActivity;
import com.galrara.app.R;
import com.galrara.app.adapter.MovieListAdapter;
import com.galrara.app.objects.AppMenu;
import com.galrara.app.objects.FilteredVideosItem;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieGridWithTabFragment extends Fragment {

    /**
     * Static, so readBundle in any instance overwrites it for all of them. setupGridViewPager
     * reads it to build the pages.
     */
    public static ArrayList<AppMenu> tabMenuElements;
    public static int selectedTabPosition = 0;
    Helper helper;
    View v;
    AppCompatActivity context;
    ViewPagerAdapter adapter;
    public ViewPager gridViewPager;
    TabLayout tabLayout;

    /**
     * readBundle later replaces this context with helper.activeActivity whenever arguments are
     * present.
     */
    public void setParameter(AppCompatActivity context){
        this.context = context;
    }

    public static MovieGridWithTabFragment newInstance(ArrayList<AppMenu> tabMenuElements, int selectedTabPosition) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("tabMenuElements", tabMenuElements);
        args.putInt("selectedTabPosition", selectedTabPosition);
        MovieGridWithTabFragment fragment = new MovieGridWithTabFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Needs helper to be set first, which onCreateView does just before calling it.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            context = helper.activeActivity;
            tabMenuElements= bundle.getParcelableArrayList("tabMenuElements");
            selectedTabPosition = bundle.getInt("selectedTabPosition");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept across view creations, so the pager and tab layout found below are
        // the same objects on every pass.
        if(v == null) {
            v = inflater.inflate(R.layout.movies_fragment, container, false);
        }

        helper = Helper.GetInstance(getActivity());

        readBundle(getArguments());
        // Records the starting tab in the shared helper before any tab event fires.
        helper.activeTabPosition = selectedTabPosition;
        gridViewPager = (ViewPager)v.findViewById(R.id.gridViewPager);
        // The kept pager still holds the page-change listeners of the earlier pass.
        gridViewPager.clearOnPageChangeListeners();
        // Must run before setupWithViewPager, which builds the tabs from the adapter's page
        // titles. Without an adapter, no tabs appear.
        setupGridViewPager();
        tabLayout = (TabLayout)v.findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(gridViewPager);
        // Layout direction exists only from API 17, so older devices keep the default direction.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Moves the tab indicator to match pages changed by swiping.
        gridViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        gridViewPager.setCurrentItem(selectedTabPosition);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                gridViewPager.setCurrentItem(tab.getPosition());
                helper.activeTabPosition = tab.getPosition();

                // getItem returns the very instance that setupGridViewPager stored, so this is the
                // live page. The cast holds because every page added there is a GridFragment.
                MovieGridWithTabFragment.GridFragment frag = (MovieGridWithTabFragment.GridFragment)((ViewPagerAdapter)gridViewPager.getAdapter()).getItem(tab.getPosition());
                // Only the tab at position 1 gets its onResume called directly.
                if(tab.getPosition() == 1 && frag != null){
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
     * Keeps pages and titles in two parallel lists indexed by position.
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

        /**
         * Adding to both lists together keeps getItem(i) and getPageTitle(i) aligned.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
         * all pages are rebuilt.
         */
        @Override
        public int getItemPosition(Object object){
            return POSITION_NONE;
        }
    }
    /**
     * Uses this fragment's child fragment manager. When tabMenuElements is null, no adapter is set
     * and the pager stays empty.
     */
    private void setupGridViewPager() {
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        if (tabMenuElements != null) {
            for (int i = 0; i < tabMenuElements.size(); i++) {
                // Each page gets the white color and uses its menu element's name both as
                // searchName and as the tab title.
                adapter.addFrag(GridFragment.newInstance(getResources().getColor(R.color.white), tabMenuElements.get(i).getName(), tabMenuElements.get(i)), tabMenuElements.get(i).getName());
            }
            gridViewPager.setAdapter(adapter);
        }
    }

    /**
     * Loads and shows one tab's movies. Unlike the top-level grid, its full load passes "genre"
     * and the menu type, and its paging call sends null for all four sort fields.
     */
    public static class GridFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

            Helper helper;
            View view;
            int pageNumber = 0;
            int maxPages = 1;
            /**
             * resultSize holds the server's total count, and maxPages is derived from it in pages
             * of 25.
             */
            int resultSize = 0;

            public static GridFragment newInstance(int color, String searchName, AppMenu menuElement) {
                Bundle args = new Bundle();
                args.putInt("color", color);
                args.putString("searchName", searchName);
                args.putParcelable("menuElement", menuElement);
                GridFragment fragment = new GridFragment();
                fragment.setArguments(args);
                return fragment;
            }
            /**
             * Dereferences helper, so it must be called after helper is assigned. A null bundle
             * leaves menuElement null.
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
                // The inflated view is kept on the fragment, so when the pager re-creates this
                // page's view, the old view and its ViewHolder tag are reused.
                if (view == null) {
                    view = inflater.inflate(R.layout.grid_view_movies, container, false);
                    viewHolder = new ViewHolder(view);

                }
                else{
                    viewHolder = (ViewHolder)view.getTag();

                }
                // Assigned before readBundle because readBundle reads helper.activeActivity.
                helper = Helper.GetInstance(getContext());
                readBundle(getArguments());

                viewHolder.gvMovies.setOnScrollListener(this);
                viewHolder.gvMovies.setOnItemClickListener(this);
                movieListAdapter = new MovieListAdapter(getActivity(), R.layout.movieitemlayout, movieItems);
                viewHolder.gvMovies.setAdapter(movieListAdapter);
                view.setTag(viewHolder);
                // Reloads whenever the pager asks this page for a view again.
                getPackageVideos();
                return view;
            }

            @Override
            public void onResume() {
                super.onResume();
            }

            /**
             * Reloads up to 1000 items from offset "0". The list is cleared and refilled only
             * when the response is successful, so overlapping calls do not both append.
             */
            public void getPackageVideos() {
                // Only this path creates the helper's API client. Otherwise the existing client is
                // reused.
                if(helper == null) {
                    helper = Helper.GetInstance(getContext());
                    helper.createVodafoneAPI();
                }
                helper.vodafoneAPI.GetFilteredVideos(menuElement.getParentId(), "4","1000", "0", menuElement.getParamForRequest().getSortType(), menuElement.getParamForRequest().getType(), menuElement.getParamForRequest().getSortDirection(), menuElement.getParamForRequest().getCustomSortField(), helper.appLanguage,  "genre", menuElement.getType()).enqueue(new Callback<FilteredVideosItem> () {
                    @Override
                    public void onResponse(Call<FilteredVideosItem> call, Response<FilteredVideosItem> response) {
                        if (response.isSuccessful()) {
                            movieItems.clear();
                            for(int i = 0; i < response.body().getItems().size(); i++){
                                movieItems.add(response.body().getItems().get(i));
                                resultSize = response.body().getTotalCount();
                                // Example: a total of 26 gives ((26 - 1) / 25) + 1 = 2 pages, and
                                // a total of 25 gives 1.
                                maxPages = ((resultSize - 1)/25)+1;
                                movieListAdapter.notifyDataSetChanged();
                            }
                        }
                        // Always dismisses the loading indicator, whether or not the response was
                        // successful.
                        helper.hideLoading();
                    }
                    @Override
                    public void onFailure(Call<FilteredVideosItem> call, Throwable t) {
                        Log.e("GET FILTERED VIDEOS", call.toString());
                        helper.hideLoading();
                    }
                });
            }



            public void GetMoreMovies() {
                // Both callbacks below undo this with hideLoading.
                helper.showLoading();
                // The page index is movieItems.size() / 25. For example, 25 held items request
                // page "1" and 24 request page "0".
                helper.vodafoneAPI.GetFilteredVideos(menuElement.getParentId(), "4", "25", String.valueOf(movieItems.size() / 25), null, null, null, null, helper.appLanguage, "genre", menuElement.getType()).enqueue(new Callback<FilteredVideosItem>() {
                    @Override
                    public void onResponse(Call<FilteredVideosItem> call, Response<FilteredVideosItem> response) {
                        if (response.isSuccessful()) {
                            for(int i = 0; i < response.body().getItems().size(); i++){
                                // Appends to what is already held, never clearing it.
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

                // Both the tapped item and this page's menu element are passed to the detail
                // screen as extras.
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
             * Kept in the root view's tag so a reused view skips the lookup. The grid is fixed at
             * three columns.
             */
            private static class ViewHolder{
                GridView gvMovies;
                public ViewHolder(View root){
                    gvMovies = (GridView)root.findViewById(R.id.gvMovies);

                    gvMovies.setNumColumns(3);
                }
            }
    }
}
