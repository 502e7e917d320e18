package com.galrara.app;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrara.app.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ways through the side menu, the category grids and the detail screens that several tests take. */
public abstract class ContentTestBase extends StandInTestBase {

    protected MainActivity main;
    protected Helper helper;

    /** Starts the app at its launcher and keeps the home screen and the helper. */
    protected void open() throws Exception {
        main = start();
        helper = Helper.GetInstance(main);
    }

    /** Logs in the subscribed account and waits for its favorites, liked and unfinished lists. */
    protected void openLoggedIn() throws Exception {
        open();
        login("01000000001", "secret1");
        // The seeded account has items in all three lists; waiting on just one could return before
        // the others arrive.
        waitFor(() -> !helper.myList.isEmpty() && !helper.myLiked.isEmpty() && !helper.unfinishedItems.isEmpty());
    }

    /** Taps the side menu's entry and, when given, its sub-item; gives the screen that opens. */
    protected Activity menu(String entry, String sub) throws Exception {
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        // Only rows the RecyclerView has laid out are its children, so an entry not yet bound is
        // not found.
        waitFor(() -> menu.getChildCount() > 0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (entry.equals(text(row, R.id.tvGroup))) {
                row.findViewById(R.id.menu_item_container).performClick();
                ViewGroup subs = row.findViewById(R.id.layout_subelements);
                // With no sub-item given, only the entry itself is tapped.
                for (int j = 0; sub != null && j < subs.getChildCount(); j++) {
                    if (sub.equals(((TextView) subs.getChildAt(j)).getText().toString())) {
                        subs.getChildAt(j).performClick();
                    }
                }
            }
        }
        return next(main);
    }

    /** The grid of the tab the category screen shows. */
    protected GridView shownGrid(Activity screen) throws Exception {
        ViewPager pager = screen.findViewById(R.id.gridViewPager);
        waitFor(() -> page(pager).getView() != null);
        return page(pager).getView().findViewById(R.id.gvMovies);
    }

    /** The fragment of the page the pager shows. */
    protected Fragment page(ViewPager pager) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Waits for the grid's cells and reads the text of the given id in each. */
    protected List<String> cells(GridView grid, int textId) throws Exception {
        waitFor(() -> grid.getAdapter().getCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh cell for each position, so cells
            // not on screen are read too.
            texts.add(text(grid.getAdapter().getView(i, null, grid), textId));
        }
        return texts;
    }

    protected Activity tap(Activity screen, GridView grid, int position) throws Exception {
        // No view is passed and the id equals the position, so the click handling must not rely on
        // either.
        grid.performItemClick(null, position, position);
        return next(screen);
    }

    /** Opens a movie as a user does: the movies menu, its A-Z tab, the movie's cell. */
    protected MovieDetailActivity openMovie(String name) throws Exception {
        Activity list = menu("أفلام", "من أ إلى ي");
        GridView grid = shownGrid(list);
        // A name not in the grid gives position -1.
        return (MovieDetailActivity) tap(list, grid, cells(grid, R.id.movie_item_title).indexOf(name));
    }

    /** Opens the seeded series from the series menu, once its header has arrived. */
    protected SerieDetailActivity openSerie() throws Exception {
        Activity list = menu("مسلسلات", "كل المسلسلات");
        GridView grid = shownGrid(list);
        SerieDetailActivity serie = (SerieDetailActivity) tap(list, grid, cells(grid, R.id.movieitemtitle).indexOf("بيت العائلة"));
        // The detail screen opens before its header arrives; waiting for a non-empty name means
        // callers see loaded data.
        waitFor(() -> text(serie.getWindow().getDecorView(), R.id.txt_serie_name).length() > 0);
        return serie;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the button that shows the text of the string resource. */
    protected static void press(Activity screen, int label) {
        // Fails when no view shows the label, or when the matching view has no click listener.
        assertTrue(press(screen.getWindow().getDecorView(), screen.getString(label)));
    }

    private static boolean press(View view, String label) {
        // Depth-first in child order; a match whose click has no listener returns false, and the
        // search goes on to later views.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (press(((ViewGroup) view).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the views the layout holds, one per child. */
    protected static List<String> childTexts(ViewGroup layout) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Every child has to be a TextView, or this throws ClassCastException.
            texts.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
