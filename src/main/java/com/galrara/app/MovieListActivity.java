/*
 * Hosts a MovieGridWithTabFragment in R.id.frame, built from the "tabMenus" parcelable list extra
 * and helper.activeTabPosition. onCreate pads the root below the action bar, then opens the
 * fragment only when that extra is present.
 */
package com.galrara.app;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.galrara.app.fragments.MovieGridWithTabFragment;
import com.galrara.app.objects.AppMenu;

import java.util.ArrayList;

public class MovieListActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_movie_list;
    }

    int tab_position = 0;
    AppMenu menuItem;
    ArrayList<AppMenu> tabMenuElements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout main_wrapper = (RelativeLayout) findViewById(R.id.main_movie_list);
        // Top padding of actionBarHeight plus 5 px keeps the content below the action bar.
        main_wrapper.setPadding(0, actionBarHeight + 5, 0, 0);
        tabMenuElements = getIntent().getParcelableArrayListExtra("tabMenus");

        if (tabMenuElements != null)
            openPage();
    }


    /**
     * The tab index comes from helper.activeTabPosition; replace removes any fragment already in
     * R.id.frame before adding the grid.
     */
    private void openPage() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        MovieGridWithTabFragment movieGridFragment = MovieGridWithTabFragment.newInstance(tabMenuElements, helper.activeTabPosition);
        fragmentTransaction.replace(R.id.frame, movieGridFragment);
        fragmentTransaction.commit();
    }
}
