/*
 * Robolectric tests of signing in and out: mobile login and its remembered credentials, validation
 * and server error codes in the login dialog, dialogs that survive activity recreation, logging
 * out from the side menu, changing the password on the account screen, and normalising mobile
 * numbers. Tests drive the dialogs through helpers such as logIn, type, click and dialog. They
 * read results from the shared Helper: its user, its lists and its active activity. Remembered
 * credentials are read back from the "login" shared preferences.
 */
package com.galrara.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrara.app.fragments.ChangePasswordFragment;
import com.galrara.app.fragments.InfoFragment;
import com.galrara.app.fragments.LoginFragment;
import com.galrara.app.fragments.LoginSignUpChooserFragment;
import com.galrara.app.fragments.SelectLoginTypeFragment;
import com.galrara.app.utilities.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AccountTestBase {

    /**
     * This preferences file holds the remembered login code and password. Mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences remembered() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
    }

    private int accountEntry() {
        // Visibility of the menu's account entry: VISIBLE after login and GONE after logout in
        // these tests.
        return helper.activeActivity.findViewById(R.id.txt_menu_account).getVisibility();
    }

    @Test
    public void loginByMobileIsRememberedAndRestoredAtNextStart() throws Exception {
        // The number is typed with spaces and a leading 0, yet it is remembered below as
        // 201000000001.
        logIn("010 0000 0001", "secret1");
        // Login is complete only once both the user's list and the unfinished items have loaded,
        // with two entries each for this account.
        waitFor(() -> helper.myList.size() == 2 && helper.unfinishedItems.size() == 2);
        assertTrue(helper.user.getLogin_token().length() > 0);
        assertEquals("201000000001", remembered().getString("login_code", null));
        // The stored password must not contain the plain text.
        assertFalse(remembered().getString("login_password", "").contains("secret1"));
        assertEquals(View.VISIBLE, accountEntry());

        // Clearing the private static singleton by reflection makes the next GetInstance build a
        // new Helper. That new Helper must restore user 1 from the remembered preferences alone.
        Field instance = Helper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals(1, (int) Helper.GetInstance(start()).user.getId());
    }

    @Test
    public void loginRejectsEmptyFieldsAndShowsTheServersErrorCode() throws Exception {
        LoginFragment login = loginDialog();
        type(login, R.id.edt_login_mobile_number, "01000000001");
        // Only the mobile field is filled, so the empty-field message appears before any request
        // is sent.
        click(login, R.id.btn_login_with_vodafone);
        assertEquals(helper.language.get("mobile_or_password_empty_error"), alert());
        // secret2 is not this account's password, so the server rejects it and the dialog shows
        // the text for the InvalidCredentials code. The user stays without an id.
        type(login, R.id.edt_login_password, "secret2");
        click(login, R.id.btn_login_with_vodafone);
        assertEquals(codeText("InvalidCredentials"), alert());
        assertNull(helper.user.getId());
    }

    @Test
    public void loginDialogsOutliveARecreatedScreen() throws Exception {
        chooser();
        // Each recreate() rebuilds the activity. The open dialog must come back in the new
        // activity and still respond to its buttons, right through to a login that succeeds.
        recreate();
        click(dialog(LoginSignUpChooserFragment.class), R.id.btn_login);
        dialog(SelectLoginTypeFragment.class);
        recreate();
        click(dialog(SelectLoginTypeFragment.class), R.id.btn_login_with_mobile);
        dialog(LoginFragment.class);
        recreate();
        LoginFragment login = dialog(LoginFragment.class);
        type(login, R.id.edt_login_mobile_number, "01000000001");
        type(login, R.id.edt_login_password, "secret1");
        click(login, R.id.btn_login_with_vodafone);
        waitFor(() -> helper.user.getId() != null);
    }

    @Test
    public void logOutFromTheMenuForgetsTheUser() throws Exception {
        logIn("01000000001", "secret1");
        final Activity main = helper.activeActivity;
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_menu);
        RecyclerView.Adapter adapter = menu.getAdapter();
        // A single holder is created and bound to the adapter position whose menu entry has the
        // encoded name log_out. This relies on adapter positions following the order of
        // appConfig.getAppMenu(); if several entries matched, the last one would stay bound.
        RecyclerView.ViewHolder entry = adapter.createViewHolder(menu, 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (helper.appConfig.getAppMenu().get(i).getEncodedName().equals("log_out")) {
                adapter.bindViewHolder(entry, i);
            }
        }
        entry.itemView.findViewById(R.id.menu_item_container).performClick();
        // Logging out replaces the active activity, so the wait ends once a different activity is
        // active.
        waitFor(() -> helper.activeActivity != main);
        assertNull(helper.user.getId());
        // Logout must remove every remembered preference, not only the password.
        assertTrue(remembered().getAll().isEmpty());
        assertEquals(View.GONE, accountEntry());
    }

    @Test
    public void accountShowsTheNumberAndChangesThePassword() throws Exception {
        logIn("01000000001", "secret1");
        helper.activeActivity.findViewById(R.id.txt_menu_account).performClick();
        Activity account = next(helper.activeActivity);
        assertEquals("01000000001", ((TextView) account.findViewById(R.id.txt_user_phone_detail)).getText().toString());
        // This is the token from before the change; a successful change must bring a new one.
        final String token = helper.user.getLogin_token();
        changePassword(account, "secret1", "new1", "new1");
        assertEquals(helper.language.get("success"), shown(InfoFragment.class, R.id.txt_title));
        waitFor(() -> !token.equals(helper.user.getLogin_token()));
        // The remembered password is stored encrypted and must decrypt to the new value.
        assertEquals("new1", helper.decryptPassword(remembered().getString("login_password", null)));

        // getActivityInfo throws NameNotFoundException unless ChangePasswordActivity is declared
        // in the manifest.
        account.getPackageManager().getActivityInfo(new ComponentName(account, ChangePasswordActivity.class), 0);
        Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals(helper.language.get("change_password"), ((TextView) screen.findViewById(R.id.txt_toolbar_title)).getText().toString());
    }

    /**
     * Opens the change-password dialog from the account screen's edit icon, fills the old, new and
     * confirm fields in that order, and submits.
     */
    private void changePassword(Activity account, String old, String password, String confirm) throws Exception {
        account.findViewById(R.id.imgv_edit_password).performClick();
        ChangePasswordFragment change = dialog(ChangePasswordFragment.class);
        type(change, R.id.edt_change_old_pass, old);
        type(change, R.id.edt_change_password, password);
        type(change, R.id.edt_change_confirm_password, confirm);
        click(change, R.id.btn_change_password);
    }

    @Test
    public void changePasswordNeedsTheOldPasswordAndTwoEqualNewOnes() throws Exception {
        logIn("01000000002", "secret2");
        Activity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Account 2 signs in with secret2. The three attempts fail for an empty old password, for
        // two unequal new passwords, and for a wrong old password that only the server detects.
        changePassword(account, "", "new1", "new1");
        assertEquals(helper.language.get("mobile_or_password_empty_error"), alert());
        changePassword(account, "secret2", "new1", "new2");
        assertEquals(helper.language.get("password_not_same"), alert());
        changePassword(account, "secret1", "new1", "new1");
        assertEquals(codeText("WrongCurrentPassword"), shown(InfoFragment.class, R.id.txt_detail));
    }

    @Test
    public void mobileNumbersAreSentInTheFormStartingWith20() {
        Helper h = Helper.GetInstance(RuntimeEnvironment.getApplication());
        // All five forms (leading 0, 0020, +20 with spaces, no prefix, or already 20) must become
        // 201000000001. The typed value is the assertion message, so a failure names the form that
        // broke.
        for (String typed : new String[]{"01000000001", "00201000000001", "+20 100 000 0001", "1000000001", "201000000001"}) {
            assertEquals(typed, "201000000001", h.checkMobileNumber(typed));
        }
    }
}
