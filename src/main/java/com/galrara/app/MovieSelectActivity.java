/*
 * Hosts a MoviesFragment in R.id.frame, built from the "tabMenus" parcelable list extra and
 * helper.activeTabPosition. onCreate pads the root below the action bar and opens the fragment
 * only when that extra is present.
 */
package com.galrara.app;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.galrara.app.fragments.MoviesFragment;
import com.galrara.app.objects.AppMenu;

import java.util.ArrayList;

public class MovieSelectActivity extends BaseActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_movieselect;
    }

    int tab_position = 0;

    ArrayList<AppMenu> tabMenuElements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout main_wrapper = (RelativeLayout) findViewById(R.id.main_movie_select);
        // Top padding of actionBarHeight plus 5 px keeps the content below the action bar.
        main_wrapper.setPadding(0, actionBarHeight + 5, 0, 0);

        tabMenuElements = getIntent().getParcelableArrayListExtra("tabMenus");

        if (tabMenuElements != null)
            openPage();
    }

    /**
     * Public, so it can be called again; each call replaces whatever fragment R.id.frame holds
     * with a new MoviesFragment.
     */
    public void openPage() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tab index is read from helper.activeTabPosition. The tab_position field is never
        // used.
        MoviesFragment moviesFragment = MoviesFragment.newInstance(tabMenuElements, helper.activeTabPosition);
        // replace removes any fragment already in R.id.frame before adding the new one.
        fragmentTransaction.replace(R.id.frame, moviesFragment);
        fragmentTransaction.commit();

    }
}
