/*
 * Checks the settings, help and contact screens, each reached from the home screen. Side-menu
 * entries are found by encoded name in the app config's menu list; a holder for that position is
 * then created and bound outside the RecyclerView and its container is clicked, so the row does
 * not have to be laid out on screen. next() then brings up the activity that the click started. To
 * check that settings persist, the screen is finished and a new SettingsActivity is built, which
 * must show the stored switch states.
 */
package com.galrara.app;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.galrara.app.utilities.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsHelpContactTest extends StandInTestBase {

    /** Taps the side menu's entry of that encoded name and brings up the screen it opens. */
    @SuppressWarnings("unchecked")
    private Activity menu(MainActivity main, String encodedName) throws Exception {
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_menu);
        RecyclerView.Adapter adapter = menu.getAdapter();
        int i = 0;
        // Walks the config's menu list until the encoded name matches; a name that is not there
        // runs past the end and throws IndexOutOfBoundsException.
        while (!Helper.GetInstance(main).appConfig.getAppMenu().get(i).getEncodedName().equals(encodedName)) {
            i++;
        }
        // A fresh holder, created with the item's view type and bound to its position, makes the
        // entry clickable whatever the list has laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(menu, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        holder.itemView.findViewById(R.id.menu_item_container).performClick();
        return next(main);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsKeepTheSwitchesAndShowTheVersion() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.txt_menu_settings).performClick();
        Activity settings = next(main);
        assertEquals("1.0", text(settings, R.id.txtv_app_version));
        assertEquals("جودة عالية", ((Switch) settings.findViewById(R.id.switch_high_quality)).getText().toString());
        // Turns high quality on; the restart below shows that the change was stored, not only
        // displayed.
        settings.findViewById(R.id.switch_high_quality).performClick();
        settings = restart(settings);
        assertTrue(((Switch) settings.findViewById(R.id.switch_high_quality)).isChecked());
        // Data usage starts off; toggling it must also survive a restart.
        assertFalse(((Switch) settings.findViewById(R.id.switch_data_usage)).isChecked());
        settings.findViewById(R.id.switch_data_usage).performClick();
        assertTrue(((Switch) restart(settings).findViewById(R.id.switch_data_usage)).isChecked());
    }

    private Activity restart(Activity settings) {
        // The old screen is finished before a new SettingsActivity is built, so the new one can
        // only show what was stored.
        settings.finish();
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void helpShowsSectionsWhoseQuestionsExpandToAnswers() throws Exception {
        Activity help = menu(start(), "help");
        final LinearLayout wrapper = (LinearLayout) help.findViewById(R.id.help_wrapper);
        // Help content comes from the server; four children means two sections, each a title
        // followed by its question list.
        waitFor(() -> wrapper.getChildCount() == 4);
        assertEquals("الاشتراك", ((TextView) wrapper.getChildAt(0)).getText().toString());
        assertEquals("المشاهدة", ((TextView) wrapper.getChildAt(2)).getText().toString());
        ExpandableListView questions = (ExpandableListView) wrapper.getChildAt(1);
        // The first section holds two questions.
        assertEquals(2, questions.getAdapter().getCount());
        View first = questions.getAdapter().getView(0, null, questions);
        assertEquals("كيف أشترك؟", ((TextView) first.findViewById(R.id.txt_question_title)).getText().toString());
        // Expanding group 0 puts its answer at flat position 1, ahead of the second question.
        questions.performItemClick(first, 0, 0);
        assertTrue(questions.isGroupExpanded(0));
        View answer = questions.getAdapter().getView(1, null, questions);
        assertEquals("سجّل برقم موبايلك ثم اضغط اشترك.", ((TextView) answer.findViewById(R.id.txt_question_answer)).getText().toString());
    }

    @Test
    public void contactUsShowsTitleBackAndSend() throws Exception {
        Activity contact = menu(start(), "contact_us");
        assertEquals("CONTACT US", text(contact, R.id.txt_toolbar_title));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.btn_back).getVisibility());
        assertEquals(View.VISIBLE, contact.findViewById(R.id.btn_send).getVisibility());
        contact.findViewById(R.id.btn_send).performClick();
        // Sending shows a toast, read from Robolectric's record of the latest toast.
        assertEquals("Message Sending", ShadowToast.getTextOfLatestToast());
        // Back finishes the contact screen.
        contact.findViewById(R.id.btn_back).performClick();
        assertTrue(contact.isFinishing());
    }
}
