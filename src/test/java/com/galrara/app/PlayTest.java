/*
 * Robolectric tests of the play button: a logged-out user is asked to log in, an unsubscribed user
 * subscribes and then plays, an episode plays from a series screen, and a failing play link shows
 * an error. Items are opened as a tapped push would open them, through SplashActivity. Playback is
 * checked by the URI of the current media item in the PlayerActivity that starts next. Dialogs are
 * looked up on whatever activity the shared Helper reports as active.
 */
package com.galrara.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galrara.app.adapter.SerieEpisodesAdapter;
import com.galrara.app.fragments.ErrorFragment;
import com.galrara.app.fragments.InfoFragment;
import com.galrara.app.fragments.LoginSignUpChooserFragment;
import com.galrara.app.fragments.SubscribeInfoFragment;
import com.galrara.app.utilities.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends StandInTestBase {

    /** Opens an item's detail screen as a tapped push does. */
    private Activity open(String type, String itemId) throws Exception {
        Intent push = new Intent().putExtra("type", type).putExtra("itemId", itemId);
        return next(Robolectric.buildActivity(SplashActivity.class, push).setup().get());
    }

    /**
     * Clicks every touchable Button whose text is the play string, then returns the same screen so
     * calls can chain.
     */
    private Activity play(Activity detail) {
        for (View v : detail.findViewById(android.R.id.content).getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(detail.getString(R.string.play))) {
                v.performClick();
            }
        }
        return detail;
    }

    @SuppressWarnings("unchecked")
    private <T extends DialogFragment> T dialog(final Class<T> type) throws Exception {
        final Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : helper().activeActivity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    private Helper helper() {
        return Helper.GetInstance(RuntimeEnvironment.getApplication());
    }

    private String played(Activity from) throws Exception {
        // Reads the URI from the player of the activity started next. The cast throws
        // ClassCastException if that activity is not a PlayerActivity.
        return ((PlayerActivity) next(from)).player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void loggedOutPlayAsksToLogIn() throws Exception {
        play(open("movie", "101"));
        TextView text = dialog(LoginSignUpChooserFragment.class).getView().findViewById(R.id.txt_must_login);
        assertEquals("سجّل الدخول أولا", text.getText().toString());
    }

    @Test
    public void unsubscribedUserSubscribesThenPlays() throws Exception {
        // Account 2 has no subscription, so play first shows the subscribe offer.
        login("01000000002", "secret2");
        play(open("movie", "101"));
        dialog(SubscribeInfoFragment.class).getView().findViewById(R.id.btn_proceed).performClick();
        InfoFragment info = dialog(InfoFragment.class);
        assertEquals("بدأ اشتراكك", ((TextView) info.getView().findViewById(R.id.txt_title)).getText().toString());
        info.getView().findViewById(R.id.btn_ok).performClick();
        // Runs pending main-thread work so the dialog finishes dismissing before play is tapped
        // again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After subscribing, play on the active screen starts the HLS stream for item 101 from the
        // local server at its port.
        assertEquals("http://127.0.0.1:" + server.port() + "/hls/v101/index.m3u8", played(play(helper().activeActivity)));
    }

    @Test
    public void episodePlays() throws Exception {
        login("01000000001", "secret1");
        final Activity detail = open("serie", "300");
        final ExpandableListView[] list = new ExpandableListView[1];
        // The episode list fills once the series loads. The search runs on every wait round, and
        // the assignment keeps the list once it is found.
        waitFor(() -> (list[0] = find(detail.getWindow().getDecorView())) != null);
        SerieEpisodesAdapter adapter = (SerieEpisodesAdapter) list[0].getExpandableListAdapter();
        // Group 0 is the first episode. Its view is built directly from the adapter and its play
        // icon is tapped.
        adapter.getGroupView(0, false, null, list[0]).findViewById(R.id.imgv_serie_item_play).performClick();
        assertEquals("http://127.0.0.1:" + server.port() + "/hls/" + adapter.getGroup(0).getCdnId() + "/index.m3u8", played(detail));
    }

    /**
     * Depth-first search from view that returns the first ExpandableListView with at least one
     * group. A view is checked before its children, and children are visited in order; returns
     * null when none is found.
     */
    private ExpandableListView find(View view) {
        if (view instanceof ExpandableListView && ((ExpandableListView) view).getExpandableListAdapter() != null
                && ((ExpandableListView) view).getExpandableListAdapter().getGroupCount() > 0) {
            return (ExpandableListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ExpandableListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void failedPlayLinkShowsError() throws Exception {
        login("01000000001", "secret1");
        // With item 300 opened as a movie, the play link fails and ErrorFragment shows the error
        // text.
        play(open("movie", "300"));
        ErrorFragment error = dialog(ErrorFragment.class);
        assertEquals("حدث خطأ", ((TextView) error.getView().findViewById(R.id.txt_error_info)).getText().toString());
    }
}
