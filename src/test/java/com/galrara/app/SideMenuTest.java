/*
 * Tests the home screen's side menu against the menu list in the app config: its labels, the
 * screen each entry opens, the account and logout entries, and categories that expand to
 * sub-items. row() scrolls the RecyclerView to an entry and idles the main looper so that a
 * laid-out holder exists, then returns its view; tap() and subItems() both go through it, so each
 * sees the row as it is currently bound. Each test sets main before using any of these helpers.
 * One test binds a single holder to several positions to check that a recycled row drops the
 * previous entry's expanded state and sub-items.
 */
package com.galrara.app;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrara.app.objects.AppMenu;
import com.galrara.app.utilities.Helper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SideMenuTest extends StandInTestBase {

    /**
     * Set at the start of each test; row(), assertOpens() and openSubItem() read it.
     */
    private MainActivity main;

    private View row(String encodedName) {
        List<AppMenu> menu = Helper.GetInstance(main).appConfig.getAppMenu();
        int i = 0;
        // Finds the entry's adapter position by encoded name; a name that is not in the menu ends
        // in IndexOutOfBoundsException.
        while (!menu.get(i).getEncodedName().equals(encodedName)) {
            i++;
        }
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_menu);
        rv.scrollToPosition(i);
        // Idling after the scroll lets the list lay out the row, because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private void tap(String encodedName) {
        row(encodedName).findViewById(R.id.menu_item_container).performClick();
    }

    private ViewGroup subItems(String encodedName) {
        return (ViewGroup) row(encodedName).findViewById(R.id.layout_subelements);
    }

    private void assertOpens(Class<?> screen, View view) throws Exception {
        view.performClick();
        // Only the class named by the next started intent is checked; that screen is not brought
        // up.
        assertEquals(screen.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void drawerListsTheMenuAndOpensItsScreens() throws Exception {
        main = start();
        List<String> names = new ArrayList<>();
        for (AppMenu item : Helper.GetInstance(main).appConfig.getAppMenu()) {
            names.add(item.getName());
        }
        // Each bound row's first text must equal the config's menu names, in the same order.
        assertEquals(names, itemTexts((RecyclerView) main.findViewById(R.id.rv_menu)));
        String[] entries = {"home", "my_list", "continue_watching", "contact_us", "help"};
        Class<?>[] screens = {MainActivity.class, MyListActivity.class, ContinueWatchingActivity.class, ContactUsActivity.class, HelpActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Home is checked the same way; it starts MainActivity.
            assertOpens(screens[i], row(entries[i]).findViewById(R.id.menu_item_container));
        }
        assertOpens(SettingsActivity.class, main.findViewById(R.id.txt_menu_settings));
        // With no login, the account entry is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.txt_menu_account).getVisibility());
    }

    @Test
    public void loggedInUserOpensAccountAndLogsOut() throws Exception {
        // Stored before start(), so the launch signs this account in and the account entry
        // appears.
        rememberLogin("201000000001", "secret1");
        main = start();
        assertOpens(AccountActivity.class, main.findViewById(R.id.txt_menu_account));
        tap("log_out");
        // Logging out clears both the user id in memory and the stored login type.
        assertNull(Helper.GetInstance(main).user.getId());
        assertNull(main.getSharedPreferences("login", 0).getString("login_type", null));
    }

    @Test
    public void eachCategoryShowsAndHidesItsOwnSubItems() throws Exception {
        main = start();
        tap("series");
        assertEquals(View.VISIBLE, subItems("series").getVisibility());
        tap("movies");
        assertEquals(View.VISIBLE, subItems("movies").getVisibility());
        // Movies has two sub-items, and its arrow shows the up icon while they are open.
        assertEquals(2, subItems("movies").getChildCount());
        assertEquals(R.drawable.ic_arrow_up, shadowOf(((ImageView) row("movies").findViewById(R.id.category_arrow_icon)).getDrawable()).getCreatedFromResId());
        tap("movies");
        // A second tap collapses the sub-items again.
        assertEquals(View.GONE, subItems("movies").getVisibility());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnEntry() throws Exception {
        main = start();
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_menu);
        // A single holder of view type 0, reused for several positions the way the RecyclerView
        // recycles rows.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        ViewGroup subs = (ViewGroup) holder.itemView.findViewById(R.id.layout_subelements);
        ImageView arrow = (ImageView) holder.itemView.findViewById(R.id.category_arrow_icon);
        // Position 3 is bound first and expanded by the click.
        rv.getAdapter().bindViewHolder(holder, 3);
        holder.itemView.findViewById(R.id.menu_item_container).performClick();
        assertEquals(View.VISIBLE, subs.getVisibility());
        // Rebinding to position 4 must show that entry's two sub-items, collapsed, even though the
        // row was expanded before.
        rv.getAdapter().bindViewHolder(holder, 4);
        assertEquals(2, subs.getChildCount());
        assertEquals("أحدث الأفلام", ((TextView) subs.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, subs.getVisibility());
        holder.itemView.findViewById(R.id.menu_item_container).performClick();
        assertEquals(View.VISIBLE, subs.getVisibility());
        assertEquals(R.drawable.ic_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // Position 0 has no sub-items, so the earlier children must be removed and the arrow
        // hidden.
        rv.getAdapter().bindViewHolder(holder, 0);
        assertEquals(0, subs.getChildCount());
        assertEquals(View.GONE, arrow.getVisibility());
    }

    /**
     * Expands the category, clicks the sub-item at that index, brings up and checks the screen it
     * starts, then idles so the tabs exist before they are returned.
     */
    private TabLayout openSubItem(String category, int index, Class<?> screen) throws Exception {
        tap(category);
        subItems(category).getChildAt(index).performClick();
        Activity opened = next(main);
        assertEquals(screen, opened.getClass());
        shadowOf(Looper.getMainLooper()).idle();
        return (TabLayout) opened.findViewById(R.id.tabLayout);
    }

    @Test
    public void subItemsOpenTheirCategoryScreenOnTheTappedTab() throws Exception {
        main = start();
        TabLayout series = openSubItem("series", 0, MovieSelectActivity.class);
        // The series sub-item opens a screen with one tab.
        assertEquals(1, series.getTabCount());
        TabLayout movies = openSubItem("movies", 1, MovieListActivity.class);
        assertEquals("من أ إلى ي", movies.getTabAt(1).getText().toString());
        assertEquals(2, movies.getTabCount());
        // The second movies sub-item opens its list with tab 1 selected, matching the index that
        // was tapped.
        assertEquals(1, movies.getSelectedTabPosition());
    }
}
