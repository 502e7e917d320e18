package com.galrara.app;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.galrara.app.fragments.CompleteSignUpFragment;
import com.galrara.app.fragments.EnterVerificationFragment;
import com.galrara.app.fragments.ErrorFragment;
import com.galrara.app.fragments.LoginFragment;
import com.galrara.app.fragments.LoginSignUpChooserFragment;
import com.galrara.app.fragments.SMSConfirmationFragment;
import com.galrara.app.fragments.SelectLoginTypeFragment;
import com.galrara.app.fragments.SubscribeUserFragment;
import com.galrara.app.utilities.Helper;

import org.junit.Before;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Dialog steps shared by the login and sign-up tests, on the helper's active screen. */
public abstract class AccountTestBase extends StandInTestBase {

    protected Helper helper;

    /** Creates the Facebook SDK's init provider, as the device does for the providers the manifest declares. */
    @Before
    public void initFacebook() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.galrara.app.FacebookInitProvider");
    }

    /** Starts the app once and, as a logged-out user's play does, opens the login or sign-up chooser. */
    protected LoginSignUpChooserFragment chooser() throws Exception {
        // start() runs only on the first call, so calling chooser() again in a test stays in the
        // same app run.
        if (helper == null) {
            helper = Helper.GetInstance(start());
        }
        // The play-link request is the way in to the chooser; dialog() then waits for it to be
        // shown.
        helper.getPlayLink(null, helper.TYPE_HLS, null);
        return dialog(LoginSignUpChooserFragment.class);
    }

    protected LoginFragment loginDialog() throws Exception {
        click(chooser(), R.id.btn_login);
        click(dialog(SelectLoginTypeFragment.class), R.id.btn_login_with_mobile);
        return dialog(LoginFragment.class);
    }

    /** Logs in through the login dialog with "remember me" ticked, and waits for the screen to be recreated. */
    protected void logIn(String mobile, String password) throws Exception {
        LoginFragment login = loginDialog();
        type(login, R.id.edt_login_mobile_number, mobile);
        type(login, R.id.edt_login_password, password);
        ((CheckBox) view(login, R.id.checkbox_remember_me)).setChecked(true);
        // Read before the click, because logging in recreates the screen: the wait ends once the
        // active screen is a new one, and a value read after the click could already be the new
        // screen.
        final Activity before = helper.activeActivity;
        click(login, R.id.btn_login_with_vodafone);
        waitFor(() -> helper.activeActivity != before);
    }

    /** Subscribe: the chooser's subscribe, the mobile number, then the dialog asking for the SMS code. */
    protected EnterVerificationFragment enterVerification(String mobile) throws Exception {
        click(chooser(), R.id.btn_subscribe);
        SubscribeUserFragment subscribe = dialog(SubscribeUserFragment.class);
        type(subscribe, R.id.edt_subscribe_mobile_number, mobile);
        click(subscribe, R.id.btn_proceed);
        return dialog(EnterVerificationFragment.class);
    }

    protected void verify(EnterVerificationFragment enter, String code) throws Exception {
        type(enter, R.id.edt_verification_token, code);
        click(enter, R.id.btn_verification_proceed);
    }

    /** Sign-up: the chooser's "not signed up yet?", the SMS confirmation's continue, then the sign-up dialog. */
    protected CompleteSignUpFragment completeSignUp() throws Exception {
        LoginSignUpChooserFragment chooser = chooser();
        // The link's text is checked before the click, so a wrong view under that id fails here
        // rather than on a later step.
        assertEquals(helper.language.get("have_not_signup"), text(chooser, R.id.txt_finish_account_setup));
        click(chooser, R.id.txt_finish_account_setup);
        click(dialog(SMSConfirmationFragment.class), R.id.btn_continue_confirmation);
        return dialog(CompleteSignUpFragment.class);
    }

    /** Recreates the active screen, as a rotation does, with the dialogs it shows, and waits for the new one. */
    protected void recreate() throws Exception {
        final Activity before = helper.activeActivity;
        before.recreate();
        waitFor(() -> helper.activeActivity != before);
    }

    /** The dialog of that type shown on the active screen, once it is up. */
    protected <T extends DialogFragment> T dialog(final Class<T> type) throws Exception {
        // A one-slot array, since the lambda may only capture effectively final locals but has to
        // hand the fragment out.
        final Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : helper.activeActivity.getSupportFragmentManager().getFragments()) {
                // isAdded and a non-null view leave out dialogs that are removed or not yet laid
                // out, whose views cannot be read or clicked; when several match, the last one in
                // the manager's list is kept.
                if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The text of the shown dialog of that type, which is then closed with its button. */
    protected String shown(Class<? extends DialogFragment> type, int textId) throws Exception {
        DialogFragment d = dialog(type);
        String text = text(d, textId);
        // Closed after reading, so a later dialog() call for the same type does not find this one
        // still up.
        click(d, R.id.btn_ok);
        return text;
    }

    protected String alert() throws Exception {
        return shown(ErrorFragment.class, R.id.txt_error_info);
    }

    /** The text a failure with that error code shows: its language text, the code below it. */
    protected String codeText(String code) {
        // For code "12" this gives the language text of "crm_error_12", a newline, then "12".
        return helper.language.get("crm_error_" + code) + "\n" + code;
    }

    protected View view(DialogFragment dialog, int id) {
        // getView() is null until the dialog is shown; dialogs come from dialog(), which waits for
        // that.
        return dialog.getView().findViewById(id);
    }

    protected void click(DialogFragment dialog, int id) throws Exception {
        view(dialog, id).performClick();
        // The condition always holds, so the wait is only for the work the click queued, not for a
        // state.
        waitFor(() -> true);
    }

    protected void type(DialogFragment dialog, int id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    protected String text(DialogFragment dialog, int id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }
}
