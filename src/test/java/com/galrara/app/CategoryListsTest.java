/*
 * Tests the category screens reached from the side menu, the movies A-Z entry and the all-series
 * entry, checking their tabs, grid column counts, cell titles, and the detail screen a tapped cell
 * opens with its intent extras. A rotation test rebuilds each category screen, recreates it, then
 * walks every fragment manager to count the grid pages still alive against the pager adapter's
 * count.
 */
package com.galrara.app;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.galrara.app.objects.AppMenu;
import com.galrara.app.objects.MovieItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CategoryListsTest extends ContentTestBase {

    @Test
    public void movieSubItemOpensItsTabOfThreeColumnsAndAMovieOpensItsDetail() throws Exception {
        open();
        Activity list = menu("أفلام", "من أ إلى ي");
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("أحدث الأفلام", tabs.getTabAt(0).getText());
        // The A-Z sub-item selects the second tab, index 1, not the first.
        assertEquals(1, tabs.getSelectedTabPosition());
        GridView grid = shownGrid(list);
        assertEquals(3, grid.getNumColumns());
        // Titles are read in adapter order, so the list also checks the order the grid shows them
        // in.
        assertEquals(Arrays.asList("Cairo Nights", "Nile Story", "رحلة إلى الأقصر"), cells(grid, R.id.movie_item_title));
        // Position 1 is the second title, "Nile Story", which is expected to open movie id 103 and
        // carry the A-Z menu element.
        Activity detail = tap(list, grid, 1);
        assertEquals(MovieDetailActivity.class, detail.getClass());
        assertEquals(103, (int) ((MovieItem) detail.getIntent().getParcelableExtra("movie")).getId());
        assertEquals("movies_by_name", ((AppMenu) detail.getIntent().getParcelableExtra("menuElement")).getEncodedName());
    }

    @Test
    public void serieSubItemOpensTwoColumnsOfSeriesAndASerieOpensItsDetail() throws Exception {
        open();
        Activity list = menu("مسلسلات", "كل المسلسلات");
        GridView grid = shownGrid(list);
        assertEquals(2, grid.getNumColumns());
        // Series cells keep their title under a different view id than movie cells.
        assertEquals(Arrays.asList("بيت العائلة"), cells(grid, R.id.movieitemtitle));
        Activity detail = tap(list, grid, 0);
        assertEquals(SerieDetailActivity.class, detail.getClass());
        assertEquals(300, (int) ((MovieItem) detail.getIntent().getParcelableExtra("movie")).getId());
    }

    /** Adds the grid pages alive under the fragment manager, its fragments' own managers included. */
    private static void pages(FragmentManager manager, List<Fragment> found) {
        for (Fragment fragment : manager.getFragments()) {
            View view = fragment.getView();
            // A fragment counts as a page when its view holds a grid but not the pager, which
            // skips a fragment that hosts the pager itself.
            if (view != null && view.findViewById(R.id.gvMovies) != null && view.findViewById(R.id.gridViewPager) == null) {
                found.add(fragment);
            }
            // Searches each fragment's child manager as well, so pages nested at any depth are
            // counted.
            pages(fragment.getChildFragmentManager(), found);
        }
    }

    /** Opens the category screen, turns the device, and checks that every page still alive is one the pager shows. */
    private void assertRotationKeepsOnlyShownPages(String entry, String sub) throws Exception {
        Activity opened = menu(entry, sub);
        // A separate controller over the same class and intent lets the test drive recreate()
        // itself.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(opened.getClass(), opened.getIntent()).setup();
        screen.recreate();
        ViewPager pager = screen.get().findViewById(R.id.gridViewPager);
        // Waits until the pager has built a view for every page before counting.
        waitFor(() -> pager.getChildCount() == pager.getAdapter().getCount());
        List<Fragment> found = new ArrayList<>();
        pages(((FragmentActivity) screen.get()).getSupportFragmentManager(), found);
        // A page left over from before the recreate would be found as well; with two tabs it would
        // make three found against a count of two.
        assertEquals(pager.getAdapter().getCount(), found.size());
        for (Fragment page : found) {
            // A page whose view is no longer attached to the window fails here.
            assertTrue(page.getView().isAttachedToWindow());
        }
    }

    @Test
    public void turnedCategoryScreensLeaveNoStalePagesBehind() throws Exception {
        open();
        assertRotationKeepsOnlyShownPages("أفلام", "من أ إلى ي");
        assertRotationKeepsOnlyShownPages("مسلسلات", "كل المسلسلات");
    }
}
