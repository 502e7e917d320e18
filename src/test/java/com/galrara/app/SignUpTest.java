/*
 * Walks the subscribe and sign-up dialog flows, from entering a mobile number through SMS
 * verification, choosing a login method and setting a password, against the test server, which
 * gives back the last code sent to a number. Each step takes the dialog fragment of the expected
 * class, types into its fields and clicks; expected messages are looked up in the app's language
 * table rather than written out. Two tests recreate the host screen after each dialog appears, to
 * check that the dialog is still there and that the flow goes on from it. A flow counts as done
 * once helper.user holds the new mobile or an id.
 */
package com.galrara.app;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.galrara.app.fragments.ChooseLoginMethodFragment;
import com.galrara.app.fragments.CompleteSignUpFragment;
import com.galrara.app.fragments.CongratulationsFragment;
import com.galrara.app.fragments.CreatePasswordFragment;
import com.galrara.app.fragments.EnterVerificationFragment;
import com.galrara.app.fragments.InfoFragment;
import com.galrara.app.fragments.SMSConfirmationFragment;
import com.galrara.app.fragments.SubscribeUserFragment;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AccountTestBase {

    /**
     * Local form of the number; the logged-in user's mobile is expected as 201000000009, with the
     * leading 0 replaced by 20.
     */
    private static final String MOBILE = "01000000009";

    @Test
    public void subscribeWithSmsCodeThenPassword() throws Exception {
        EnterVerificationFragment enter = enterVerification(MOBILE);
        // Keeps the first code so that a resend can be detected by the code changing.
        final String first = server.lastCode(MOBILE);
        // The resend link cannot be clicked during the countdown.
        assertFalse(view(enter, R.id.txt_time_info).isClickable());
        // Moves the main looper's clock ahead 60 seconds, so the countdown ends without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(helper.language.get("resend_code"), text(enter, R.id.txt_time_info));
        assertTrue(view(enter, R.id.txt_time_info).isClickable());
        click(enter, R.id.txt_time_info);
        // The resend is answered asynchronously; the last code for the number changes once it has
        // been.
        waitFor(() -> !first.equals(server.lastCode(MOBILE)));
        verify(enter, server.lastCode(MOBILE));

        ChooseLoginMethodFragment choose = dialog(ChooseLoginMethodFragment.class);
        click(choose, R.id.btn_choose_with_mobile);
        // Choosing mobile before the terms are accepted is refused with a warning.
        assertEquals(helper.language.get("warning_accept_terms"), alert());
        ((CheckBox) view(choose, R.id.checkbox_accept)).setChecked(true);
        click(choose, R.id.btn_choose_with_mobile);

        CreatePasswordFragment create = dialog(CreatePasswordFragment.class);
        type(create, R.id.edt_password, "pass9");
        type(create, R.id.edt_re_password, "pass8");
        click(create, R.id.btn_confirm);
        // Passwords that differ raise the not-same alert; createPassword() then tries again with
        // matching ones.
        assertEquals(helper.language.get("password_not_same"), alert());
        createPassword(create);
    }

    /** Gives the same password twice and waits for the new account to be logged in. */
    private void createPassword(CreatePasswordFragment create) throws Exception {
        type(create, R.id.edt_password, "pass9");
        type(create, R.id.edt_re_password, "pass9");
        click(create, R.id.btn_confirm);
        // An info dialog titled with the success text appears, then the user's mobile arrives in
        // the 20-prefixed form.
        assertEquals(helper.language.get("success"), shown(InfoFragment.class, R.id.txt_title));
        waitFor(() -> "201000000009".equals(helper.user.getMobile()));
    }

    @Test
    public void verificationCodeMustBeGivenAndRight() throws Exception {
        EnterVerificationFragment enter = enterVerification(MOBILE);
        // An empty code is refused with an alert.
        verify(enter, "");
        assertEquals(helper.language.get("enter_valid_key"), alert());
        // Appending a digit makes a code that cannot match the one sent.
        verify(enter, server.lastCode(MOBILE) + "1");
        final View wrong = view(enter, R.id.txt_wrong_code);
        // The wrong-code label appears only after the server answers, so the test waits for it.
        waitFor(() -> wrong.getVisibility() == View.VISIBLE);
        assertEquals(helper.language.get("wrong_verification_code"), text(enter, R.id.txt_wrong_code));
    }

    @Test
    public void subscribeDialogsOutliveARecreatedScreen() throws Exception {
        click(chooser(), R.id.btn_subscribe);
        // Each recreate() comes after a dialog has appeared, so the next lookup shows that the
        // dialog survived into the new activity instance.
        recreate();
        SubscribeUserFragment subscribe = dialog(SubscribeUserFragment.class);
        type(subscribe, R.id.edt_subscribe_mobile_number, MOBILE);
        click(subscribe, R.id.btn_proceed);
        dialog(EnterVerificationFragment.class);
        recreate();
        verify(dialog(EnterVerificationFragment.class), server.lastCode(MOBILE));
        dialog(ChooseLoginMethodFragment.class);
        recreate();
        ChooseLoginMethodFragment choose = dialog(ChooseLoginMethodFragment.class);
        ((CheckBox) view(choose, R.id.checkbox_accept)).setChecked(true);
        click(choose, R.id.btn_choose_with_mobile);
        dialog(CreatePasswordFragment.class);
        recreate();
        createPassword(dialog(CreatePasswordFragment.class));
    }

    @Test
    public void subscribeTellsANumberThatIsNotMobile() throws Exception {
        click(chooser(), R.id.btn_subscribe);
        SubscribeUserFragment subscribe = dialog(SubscribeUserFragment.class);
        // Starts with 02 where the mobile numbers used here start with 01, and is rejected as not
        // a mobile.
        type(subscribe, R.id.edt_subscribe_mobile_number, "0223456789");
        click(subscribe, R.id.btn_proceed);
        assertEquals(helper.language.get("crm_error_InvalidMobile"), alert());
        // The loading indicator must be hidden again after the error.
        assertEquals(View.GONE, helper.progress_loading.getVisibility());
    }

    /**
     * Fills the three fields of the complete sign-up dialog and submits them.
     */
    private void signUp(CompleteSignUpFragment complete, String mobile, String password, String confirm) throws Exception {
        type(complete, R.id.edt_complete_signup_mobile_number, mobile);
        type(complete, R.id.edt_complete_signup_password, password);
        type(complete, R.id.edt_complete_signup_password_confirm, confirm);
        click(complete, R.id.btn_complete_signup);
    }

    @Test
    public void signUpAfterSmsConfirmationThenCongratulations() throws Exception {
        // The first attempt's differing passwords are rejected; completeSignUp() is called again
        // for the second attempt.
        signUp(completeSignUp(), "01000000008", "pass8", "pass9");
        assertEquals(helper.language.get("password_not_same"), alert());
        signUp(completeSignUp(), "01000000008", "pass8", "pass8");
        click(dialog(CongratulationsFragment.class), R.id.btn_finish);
        // Logging in with the new number and password, and getting an id back, shows that the
        // account was created.
        helper.sendLoginData("01000000008", "pass8");
        waitFor(() -> helper.user.getId() != null);
    }

    @Test
    public void signUpDialogsOutliveARecreatedScreen() throws Exception {
        // The finish-account-setup link starts sign-up at the SMS confirmation dialog.
        click(chooser(), R.id.txt_finish_account_setup);
        dialog(SMSConfirmationFragment.class);
        recreate();
        click(dialog(SMSConfirmationFragment.class), R.id.btn_continue_confirmation);
        dialog(CompleteSignUpFragment.class);
        recreate();
        signUp(dialog(CompleteSignUpFragment.class), "01000000008", "pass8", "pass8");
        dialog(CongratulationsFragment.class);
        recreate();
        click(dialog(CongratulationsFragment.class), R.id.btn_finish);
        helper.sendLoginData("01000000008", "pass8");
        waitFor(() -> helper.user.getId() != null);
    }
}
