/*
 * Drives the series detail screen under Robolectric on a tall phone layout: each test opens the
 * app, then a series, and reads the views once the server's replies have arrived. The seasons list
 * and the ViewPager of content pages fill in separately from the header, so every check on them
 * first waits for them to be ready. episodes() reads the shown page's expandable list and returns
 * an empty list until that page's view and adapter exist, so it also serves as the wait condition.
 * The tests check that a chosen season carries across every page, and that stopping the server
 * turns the next season load into an error fragment.
 */
package com.galrara.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.galrara.app.adapter.SerieEpisodesAdapter;
import com.galrara.app.fragments.ErrorFragment;
import com.galrara.app.objects.MovieItem;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone tall enough to show the episode list below the header. */
@Config(qualifiers = "h800dp")
public class SerieDetailTest extends ContentTestBase {

    @Test
    public void showsTheSeriesWithItsSeasonsAndAPagePerContentTypeOfTheLastSeason() throws Exception {
        open();
        SerieDetailActivity serie = openSerie();
        assertEquals("بيت العائلة", text(serie, R.id.txt_serie_name));
        assertEquals("2022", text(serie, R.id.txt_serie_year));
        assertEquals("+13", text(serie, R.id.txt_serie_smart_tag));
        // Only the tail is compared, because label text comes before the colon; the trailing space
        // shows that each name is followed by one space.
        assertTrue(text(serie, R.id.txt_actors).endsWith(": نور الشريف هند رستم "));
        assertEquals(Arrays.asList("دراما", "عائلي"), childTexts((LinearLayout) serie.findViewById(R.id.serie_type_wrapper)));
        RecyclerView seasons = serie.findViewById(R.id.rec_seasons);
        ViewPager pages = serie.findViewById(R.id.gridViewPagerSerie);
        // Seasons and pages arrive separately, so the wait covers both: two season rows, and a
        // pager adapter holding three pages, one per content type.
        waitFor(() -> seasons.getChildCount() == 2 && pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("1", "2"), childTexts(seasons));
        assertEquals(Arrays.asList("الحلقات", "كبسولات", "ملخصات"), Arrays.asList(pages.getAdapter().getPageTitle(0), pages.getAdapter().getPageTitle(1), pages.getAdapter().getPageTitle(2)));
        // The first page's episodes load after the pager itself; the expected names carry the
        // second season, the last one, which is shown by default.
        waitFor(() -> !episodes(pages).isEmpty());
        assertEquals(Arrays.asList("الحلقة 1 - الموسم 2", "الحلقة 2 - الموسم 2"), episodes(pages));
        // The loading indicator must be hidden once episodes are listed.
        assertEquals(View.GONE, serie.findViewById(R.id.serie_progress_loading).getVisibility());
        // Switching to the third page shows a different list, which has to load before it can be
        // read.
        pages.setCurrentItem(2);
        waitFor(() -> !episodes(pages).isEmpty());
        assertEquals(Arrays.asList("ملخص الموسم 2"), episodes(pages));
        // Clicking the first season row reloads the shown page with that season's items.
        seasons.getChildAt(0).performClick();
        waitFor(() -> episodes(pages).equals(Arrays.asList("ملخص الموسم 1")));
        // The chosen season stays marked when the last season's row is bound again, as scrolling back does.
        seasons.getAdapter().bindViewHolder(seasons.getChildViewHolder(seasons.getChildAt(1)), 1);
        // The first row stays selected and the just-rebound last row does not.
        assertEquals(Arrays.asList(true, false), Arrays.asList(seasons.getChildAt(0).isSelected(), seasons.getChildAt(1).isSelected()));
        // The other pages, the one beside and the one opened again, list the chosen season too.
        pages.setCurrentItem(1);
        waitFor(() -> episodes(pages).equals(Arrays.asList("كبسولة الموسم 1")));
        pages.setCurrentItem(0);
        waitFor(() -> episodes(pages).equals(Arrays.asList("الحلقة 1", "الحلقة 2")));
        // Sharing goes through a chooser, so the share intent is read from the EXTRA_INTENT extra
        // of the started chooser intent.
        press(serie, R.string.share);
        Intent share = shadowOf(serie).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the series name, a space, and a link carrying isSerie=true and the series id
        // 300.
        assertEquals("بيت العائلة https://streaming.example/share.html?isSerie=true&movie_id=300", share.getStringExtra(Intent.EXTRA_TEXT));
        press(serie, R.string.close);
        assertTrue(serie.isFinishing());
    }

    @Test
    public void anEpisodeShowsItsWatchedPartExpandsToItsDetailAndPlays() throws Exception {
        // Logs in first; the watched bar asserted below is checked for a logged-in user.
        openLoggedIn();
        SerieDetailActivity serie = openSerie();
        RecyclerView seasons = serie.findViewById(R.id.rec_seasons);
        ViewPager pages = serie.findViewById(R.id.gridViewPagerSerie);
        waitFor(() -> seasons.getChildCount() == 2 && episodes(pages).size() == 2);
        seasons.getChildAt(0).performClick();
        waitFor(() -> episodes(pages).get(0).equals("الحلقة 1"));
        ExpandableListView list = list(pages);
        View first = list.getChildAt(0);
        // The expected width uses the same integer arithmetic, dividing before multiplying: a
        // 1080-pixel screen gives 1080 / 100 = 10, times 40 = 400 pixels.
        assertEquals(helper.screenWidth / 100 * 40, first.findViewById(R.id.view_watched_time).getLayoutParams().width);
        SerieEpisodesAdapter adapter = (SerieEpisodesAdapter) list.getExpandableListAdapter();
        // Group 0's view is passed back as the convertView for group 1, so the adapter has to
        // reset the reused bar; group 1 expects width 0.
        View reused = adapter.getGroupView(1, false, adapter.getGroupView(0, false, null, list), list);
        assertEquals(0, reused.findViewById(R.id.view_watched_time).getLayoutParams().width);
        // Clicking the group expands it; after the looper idles, the child at index 1 is the first
        // episode's detail row.
        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        shadowOf(serie.getMainLooper()).idle();
        assertEquals("الموسم 1، الحلقة 1.", text(list.getChildAt(1), R.id.txt_serie_item_detail));
        // The play button starts the player; its url extra ends with the episode's HLS playlist
        // path.
        first.findViewById(R.id.imgv_serie_item_play).performClick();
        assertTrue(next(serie).getIntent().getStringExtra("url").endsWith("/hls/v311/index.m3u8"));
    }

    @Test
    public void aSeasonThatCannotLoadShowsTheError() throws Exception {
        open();
        SerieDetailActivity serie = openSerie();
        RecyclerView seasons = serie.findViewById(R.id.rec_seasons);
        ViewPager pages = serie.findViewById(R.id.gridViewPagerSerie);
        // Waiting for the default season's two episodes first means the failure can only come from
        // the season switch, not from the initial load.
        waitFor(() -> seasons.getChildCount() == 2 && episodes(pages).size() == 2);
        // With the server stopped, the season request started by the click cannot get a reply.
        server.stop();
        seasons.getChildAt(0).performClick();
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand out the fragment it finds.
        ErrorFragment[] error = new ErrorFragment[1];
        waitFor(() -> {
            for (Fragment f : serie.getSupportFragmentManager().getFragments()) {
                // Only a fragment with a view is taken, because the error text is read from that
                // view.
                if (f instanceof ErrorFragment && f.getView() != null) {
                    error[0] = (ErrorFragment) f;
                }
            }
            return error[0] != null;
        });
        assertEquals("حدث خطأ", text(error[0].getView(), R.id.txt_error_info));
    }

    /**
     * Throws a NullPointerException if the current page has no view yet; episodes() checks for
     * this before calling it.
     */
    private ExpandableListView list(ViewPager pages) {
        return page(pages).getView().findViewById(R.id.list_view);
    }

    /** The names of the episodes the shown page lists, none until they arrive. */
    private List<String> episodes(ViewPager pages) {
        List<String> names = new ArrayList<>();
        // Both the page's view and the list's adapter are checked, since either may be absent
        // while a season is loading.
        if (page(pages).getView() != null && list(pages).getExpandableListAdapter() != null) {
            for (int i = 0; i < list(pages).getExpandableListAdapter().getGroupCount(); i++) {
                // Each group is a MovieItem, and its name is the text the row shows.
                names.add(((MovieItem) list(pages).getExpandableListAdapter().getGroup(i)).getName());
            }
        }
        return names;
    }
}
