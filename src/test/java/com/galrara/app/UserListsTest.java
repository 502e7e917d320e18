/*
 * Checks favorites, likes and dislikes on movie and series detail screens, and the My List and
 * Continue Watching grids, by tapping views and reading back toasts, icon drawables, grid cells
 * and started intents. Every test first calls open or openLoggedIn, and the expected starting
 * icons and counts rest on what that account already holds, such as favorites with one series and
 * the movie Cairo Nights.
 */
package com.galrara.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.galrara.app.objects.AppMenu;
import com.galrara.app.objects.userServiceObjects.AddListBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserListsTest extends ContentTestBase {

    /**
     * Toast texts expected after a tap puts an item into a list or takes it out; a tap on a
     * selected icon gives REMOVED and turns the icon unselected.
     */
    private static final String ADDED = "أضيف إلى قائمتك", REMOVED = "أزيل من قائمتك";

    /** Taps the view and gives the text of the toast that follows. */
    private String toastOf(Activity screen, int id) throws Exception {
        // The count is taken before the click so the wait ends only on a new toast; otherwise an
        // earlier toast could be read back.
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loggedOutAListTapOnlyAsksToLogIn() throws Exception {
        open();
        MovieDetailActivity movie = openMovie("Nile Story");
        assertEquals("سجّل الدخول أولا", toastOf(movie, R.id.imgv_add_favorites));
        // The icon stays unselected, so the logged-out tap changed no list.
        assertEquals(R.drawable.ic_add, icon(movie, R.id.imgv_add_favorites));
        SerieDetailActivity serie = openSerie();
        assertEquals("سجّل الدخول أولا", toastOf(serie, R.id.imgv_add_likes));
        assertEquals(R.drawable.ic_thumb_up, icon(serie, R.id.imgv_add_likes));
    }

    @Test
    public void seriesListsToggleBothWaysFromWhatTheUserHolds() throws Exception {
        openLoggedIn();
        SerieDetailActivity serie = openSerie();
        assertEquals(R.drawable.ic_add_selected, icon(serie, R.id.imgv_add_favorites));
        assertEquals(R.drawable.ic_thumb_up, icon(serie, R.id.imgv_add_likes));
        // Favorites starts selected, so this tap removes the series and the icon flips back.
        assertEquals(REMOVED, toastOf(serie, R.id.imgv_add_favorites));
        assertEquals(R.drawable.ic_add, icon(serie, R.id.imgv_add_favorites));
        // Two favorites are held at the start (the series and Cairo Nights, as the My List test
        // shows), so one remains after the removal.
        assertEquals(1, helper.myList.size());
        assertEquals(ADDED, toastOf(serie, R.id.imgv_add_favorites));
        assertEquals(R.drawable.ic_add_selected, icon(serie, R.id.imgv_add_favorites));
        assertEquals(ADDED, toastOf(serie, R.id.imgv_add_dislikes));
        assertEquals(R.drawable.ic_thumb_down_selected, icon(serie, R.id.imgv_add_dislikes));
    }

    @Test
    public void movieListsToggleBothWaysFromWhatTheUserHolds() throws Exception {
        openLoggedIn();
        MovieDetailActivity movie = openMovie("Cairo Nights");
        assertEquals(R.drawable.ic_add_selected, icon(movie, R.id.imgv_add_favorites));
        assertEquals(R.drawable.ic_thumb_up_selected, icon(movie, R.id.imgv_add_likes));
        assertEquals(R.drawable.ic_thumb_down, icon(movie, R.id.imgv_add_dislikes));
        // Two taps on dislikes add the movie and then take it out again, checking the toggle in
        // both directions.
        assertEquals(ADDED, toastOf(movie, R.id.imgv_add_dislikes));
        assertEquals(REMOVED, toastOf(movie, R.id.imgv_add_dislikes));
    }

    @Test
    public void myListShowsTheFavoritesInOrderAndOpensEachByItsContentType() throws Exception {
        openLoggedIn();
        AddListBody episode = new AddListBody();
        episode.setName("favorites");
        episode.setContentId("311");
        episode.setUserId("1");
        episode.setPublicKey(helper.USER_API_PUBLIC_KEY);
        // The episode goes into favorites through the user API directly rather than the screen, so
        // the grid below holds three items.
        assertEquals("CREATED", helper.vodafoneUserAPI.add_to_list(episode).execute().body().getStatus());
        Activity myList = menu("قائمتي", null);
        assertEquals("قائمتي", text(myList, R.id.txt_my_list));
        GridView grid = myList.findViewById(R.id.grd_mylist);
        // The grid fills only after the list request returns, so the test waits for the count
        // instead of reading it at once.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("بيت العائلة", "Cairo Nights", "الحلقة 1"), cells(grid, R.id.movieitemtitle));
        grid.performItemClick(null, 0, 0);
        // getNextStartedActivity takes the intent off the queue, so the next call sees only the
        // start caused by the second tap.
        assertEquals(SerieDetailActivity.class.getName(), shadowOf(myList).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 1, 1);
        Intent movie = shadowOf(myList).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("20", ((AppMenu) movie.getParcelableExtra("menuElement")).getParentId());
        assertTrue(tap(myList, grid, 2).getIntent().getStringExtra("url").endsWith("/hls/v311/index.m3u8"));
    }

    @Test
    public void continueWatchingShowsTheUnfinishedItemsAndPlaysOne() throws Exception {
        openLoggedIn();
        Activity watching = menu("متابعة المشاهدة", null);
        assertEquals("متابعة المشاهدة", text(watching, R.id.txt_continue_watching));
        GridView grid = watching.findViewById(R.id.grd_continue_watching);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("الحلقة 1", "رحلة إلى الأقصر"), cells(grid, R.id.movieitemtitle));
        assertTrue(tap(watching, grid, 1).getIntent().getStringExtra("url").endsWith("/hls/v102/index.m3u8"));
    }

    @Test
    public void continueWatchingWithNothingUnfinishedStopsLoading() throws Exception {
        open();
        login("01000000002", "secret2");
        Activity watching = menu("متابعة المشاهدة", null);
        // An empty grid looks the same before and after loading, so the test waits for the loading
        // view to go GONE before checking that the count is zero.
        waitFor(() -> watching.findViewById(R.id.progress_loading).getVisibility() == View.GONE);
        assertEquals(0, ((GridView) watching.findViewById(R.id.grd_continue_watching)).getAdapter().getCount());
    }
}
