/*
 * Robolectric tests of the search screen, opened from the home screen's search icon. They cover
 * queries submitted with the keyboard's search action, autocomplete suggestions from two
 * characters on, results that open a movie, a series or the player, results missing a year or
 * content types, and an empty query. The search field holds the open screen and must be set by
 * openSearch before the other helpers run. served reaches into the server's catalog by reflection
 * so a test can change an item before searching.
 */
package com.galrara.app;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SearchTest extends StandInTestBase {

    private SearchActivity search;

    private void openSearch() throws Exception {
        MainActivity main = start();
        main.imgv_search.performClick();
        search = (SearchActivity) next(main);
    }

    /**
     * Builds a fresh view for each position, passing no view to recycle, and collects the text of
     * the given child.
     */
    private List<String> texts(ListAdapter adapter, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, search.grd_search_list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Submits the text with the search action and waits for at least one result, so it suits only
     * queries that find something. Returns the result titles in order.
     */
    private List<String> searchFor(String text) throws Exception {
        search.search_view.setText(text);
        search.search_view.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final GridView grid = search.grd_search_list;
        waitFor(() -> grid.getAdapter().getCount() > 0);
        return texts(grid.getAdapter(), R.id.movieitemtitle);
    }

    private String openResult(int position) throws Exception {
        // Taps with a null view and uses the position as the id. Returns the class of the activity
        // the tap started.
        search.grd_search_list.performItemClick(null, position, position);
        return started(search).getComponent().getClassName();
    }

    @Test
    public void oneCharacterAsksForNoSuggestions() throws Exception {
        openSearch();
        assertEquals(Arrays.asList("Cairo Nights", "Nile Story"), searchFor("N"));
        // A single character still searches but produces no suggestion adapter.
        assertNull(search.search_view.getAdapter());
    }

    @Test
    public void suggestionsFillTheFieldAndResultsOpenTheirScreensOrPlay() throws Exception {
        rememberLogin("201000000001", "secret1");
        openSearch();
        // Two characters are enough to request suggestions.
        search.search_view.setText("ni");
        waitFor(() -> search.search_view.getAdapter() != null);
        assertTrue(search.search_view.isPopupShowing());
        assertEquals(Arrays.asList("Cairo Nights", "Nile Story"), texts(search.search_view.getAdapter(), R.id.txt_single_autocomplete_item));
        // Tapping suggestion 1 puts its title into the field.
        search.search_view.getAdapter().getView(1, null, search.grd_search_list).findViewById(R.id.txt_single_autocomplete_item).performClick();
        assertEquals("Nile Story", search.search_view.getText().toString());
        // The first three results are a movie, a series and an episode. They open a movie detail,
        // a series detail and, for the logged-in user, the player.
        assertEquals(Arrays.asList("رحلة إلى الأقصر", "بيت العائلة", "الحلقة 1"), searchFor("ال").subList(0, 3));
        assertEquals(MovieDetailActivity.class.getName(), openResult(0));
        assertEquals(SerieDetailActivity.class.getName(), openResult(1));
        assertEquals(PlayerActivity.class.getName(), openResult(2));
    }

    /** The stand-in server's reply for the item, to change what it serves. */
    private JsonObject served(int id) throws Exception {
        Object catalog = field(server, "catalog");
        return (JsonObject) field(((Map<?, ?>) field(catalog, "items")).get(id), "json");
    }

    /**
     * Looks the field up only on the object's own class, not on its superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void resultsMissingAYearOrContentTypesShowNoOldYearAndAnError() throws Exception {
        // Item 103 gets an empty Metadata array, which leaves it with no year, and item 101 loses
        // its ContentTypes.
        served(103).add("Metadata", new JsonArray());
        served(101).remove("ContentTypes");
        openSearch();
        assertEquals(Arrays.asList("Cairo Nights", "Nile Story"), searchFor("N"));
        View cell = search.grd_search_list.getAdapter().getView(0, null, search.grd_search_list);
        assertEquals("2019", ((TextView) cell.findViewById(R.id.movieitem_create_date)).getText().toString());
        // The cell built for item 0 is passed back to be recycled for item 1. Its year must be
        // cleared to empty rather than keep 2019.
        cell = search.grd_search_list.getAdapter().getView(1, cell, search.grd_search_list);
        assertEquals("Nile Story", ((TextView) cell.findViewById(R.id.movieitemtitle)).getText().toString());
        assertEquals("", ((TextView) cell.findViewById(R.id.movieitem_create_date)).getText().toString());
        // The toast count from before the tap, so the wait can detect a new toast.
        int shown = ShadowToast.shownToastCount();
        search.grd_search_list.performItemClick(null, 0, 0);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("حدث خطأ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldSearchesNothing() throws Exception {
        openSearch();
        searchFor("Nile");
        search.search_view.setText("");
        search.search_view.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty query starts no loading and leaves the earlier results showing.
        assertEquals(View.GONE, search.findViewById(R.id.progress_loading).getVisibility());
        assertEquals(Arrays.asList("Nile Story"), texts(search.grd_search_list.getAdapter(), R.id.movieitemtitle));
    }
}
