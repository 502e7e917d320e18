/*
 * Robolectric tests of the home screen: the slider, the titled content rows, the continue-watching
 * row for a remembered login, parcelling of a row's request parameters, and the back button with
 * and without the navigation drawer open. Each test builds MainActivity through start() and then
 * reads or taps its views. A tap is checked by the intent the activity starts next, which
 * assertOpensSerie reads.
 */
package com.galrara.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daimajia.slider.library.SliderAdapter;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.objects.ParamForRequest;
import com.galrara.app.utilities.Helper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends StandInTestBase {

    /**
     * Passes only when the last intent started by main targets SerieDetailActivity and carries,
     * under "movie", a MovieItem whose id equals the given id.
     */
    private void assertOpensSerie(MainActivity main, int id) throws Exception {
        Intent intent = started(main);
        assertEquals(SerieDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, ((MovieItem) intent.getParcelableExtra("movie")).getId().intValue());
    }

    @Test
    public void homeShowsSliderAndGlobalRowsAndOpensTappedItems() throws Exception {
        MainActivity main = start();
        SliderAdapter slides = slides(main);
        assertEquals(3, slides.getCount());
        Map<String, List<String>> rows = homeRows(main);
        // The keys are copied into a list and compared in sequence, so the rows must come back in
        // their laid-out order.
        assertEquals(Arrays.asList("الأحدث", "أفلام مختارة"), new ArrayList<>(rows.keySet()));
        assertEquals(Arrays.asList("Cairo Nights", "Nile Story"), rows.get("أفلام مختارة"));
        // The second slide, at index 1, must open serie 101.
        slides.getSliderView(1).getView().performClick();
        assertOpensSerie(main, 101);
        // Child 1 of the scroll layout is the second row, and child 1 within that row is the
        // RecyclerView holding its items. Position 0 is the row's first item.
        RecyclerView row = (RecyclerView) ((ViewGroup) ((LinearLayout) main.findViewById(R.id.layoutScrollMain)).getChildAt(1)).getChildAt(1);
        row.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_serie_wrapper).performClick();
        assertOpensSerie(main, 300);
    }

    @Test
    public void loggedInUserSeesContinueWatchingRow() throws Exception {
        rememberLogin("201000000001", "secret1");
        Map<String, List<String>> rows = homeRows(start());
        assertEquals(Arrays.asList("الحلقة 1", "رحلة إلى الأقصر"), rows.get("متابعة المشاهدة"));
    }

    @Test
    public void rowRequestParamsKeepTheirTagsThroughAParcel() throws Exception {
        ParamForRequest rows = Helper.GetInstance(start()).appConfig.getMainMenu().get(1).getParamForRequest();
        Parcel parcel = Parcel.obtain();
        rows.writeToParcel(parcel, 0);
        // The parcel is rewound before reading; otherwise createFromParcel would start at the end
        // of what was written.
        parcel.setDataPosition(0);
        ParamForRequest copy = ParamForRequest.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList("home"), copy.getTags());
        assertEquals("ASC", copy.getSortDirection());
    }

    @Test
    public void backAsksBeforeLeavingAndNoStays() throws Exception {
        MainActivity main = start();
        main.onBackPressed();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("هل تريد الخروج؟", shadowOf(alert).getMessage().toString());
        // The negative button must dismiss the dialog and leave the activity running.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !alert.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backWithDrawerOpenClosesItAndAsksNothing() throws Exception {
        MainActivity main = start();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Fifty rounds of 20 ms advance the main looper by one simulated second. Calling
        // computeScroll after each round lets the drawer's closing animation step through to its
        // end.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // No dialog was shown, so the back press was spent on closing the drawer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
