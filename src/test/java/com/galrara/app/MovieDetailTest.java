/*
 * Robolectric tests of the movie detail screen: the fields it shows for a movie, the
 * similar-titles list and opening one of its titles, sharing and closing, and closing a detail
 * that was reached from a push through SplashActivity. Screens are opened either from the home
 * screen by title or by starting SplashActivity with push extras.
 */
package com.galrara.app;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MovieDetailTest extends ContentTestBase {

    @Test
    public void showsTheMovieWithGenresAndSimilarTitlesThatOpenInItsPlace() throws Exception {
        open();
        MovieDetailActivity detail = openMovie("Cairo Nights");
        assertEquals("Cairo Nights", text(detail, R.id.txt_movie_name));
        assertEquals("2019", text(detail, R.id.txt_movie_year));
        assertEquals("+13", text(detail, R.id.txt_movie_smart_tag));
        // Each actor and director name is followed by a space, which is why the expected text ends
        // with one.
        assertTrue(text(detail, R.id.txt_actors).endsWith(": عادل سامي منى فؤاد "));
        assertTrue(text(detail, R.id.txt_director).endsWith(": حسن علي "));
        assertEquals("ليلة طويلة في شوارع القاهرة.", text(detail, R.id.txt_movie_description));
        assertEquals(Arrays.asList("دراما", "كوميديا"), childTexts((LinearLayout) detail.findViewById(R.id.movie_type_wrapper)));
        LinearLayout similar = detail.findViewById(R.id.lyt_similar);
        // The similar block fills asynchronously. It is complete once it has two children: the
        // heading and the horizontal list.
        waitFor(() -> similar.getChildCount() == 2);
        assertEquals("أعمال مشابهة", ((TextView) similar.getChildAt(0)).getText().toString());
        // The path goes from the block's second child through two first children down to the row
        // of cards. In each card, child 0 takes the tap and child 1 holds the title. The list
        // includes the movie currently shown.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) similar.getChildAt(1)).getChildAt(0)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(Arrays.asList("Cairo Nights", "Nile Story", "رحلة إلى الأقصر"), titles);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // Opening a similar title finishes this screen and starts a detail for the tapped title in
        // its place, rather than stacking it.
        assertTrue(detail.isFinishing());
        assertEquals("Nile Story", text(next(detail), R.id.txt_movie_name));
    }

    @Test
    public void shareSendsTheNameAndLinkAndCloseGoesBack() throws Exception {
        open();
        MovieDetailActivity detail = openMovie("Nile Story");
        press(detail, R.string.share);
        // The started intent is a chooser, and the share intent it wraps sits in its EXTRA_INTENT
        // extra.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the name, a space, and a share link carrying isSerie=false and the movie's
        // id, which is 103 for Nile Story.
        assertEquals("Nile Story https://mediaportal.example/share.html?isSerie=false&movie_id=103", share.getStringExtra(Intent.EXTRA_TEXT));
        press(detail, R.string.close);
        assertTrue(detail.isFinishing());
        // Close on a detail opened from inside the app starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void closeOnADetailOpenedByAPushGoesHome() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("type", "movie").putExtra("itemId", "101")).setup().get();
        Activity detail = next(splash);
        // SplashActivity marks the detail it opens with where set to splash. For such a detail,
        // close finishes it and starts MainActivity.
        assertEquals("splash", detail.getIntent().getStringExtra("where"));
        press(detail, R.string.close);
        assertTrue(detail.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
