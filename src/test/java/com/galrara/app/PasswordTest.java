/*
 * Robolectric tests of password reset. From the login dialog's forgot link a number is sent, the
 * server issues a code, and the reset dialog takes that code plus the new password twice. Outcomes
 * are checked in dialogs and alerts, and by logging in directly through Helper.sendLoginData. The
 * issued code is read from the server with lastCode for the number.
 */
package com.galrara.app;

import com.galrara.app.fragments.InfoFragment;
import com.galrara.app.fragments.ResetPasswordFragment;
import com.galrara.app.fragments.SendVerificationFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class PasswordTest extends AccountTestBase {

    /**
     * The number of account 2, whose password starts as secret2.
     */
    private static final String MOBILE = "01000000002";

    private SendVerificationFragment forgot() throws Exception {
        click(loginDialog(), R.id.txt_forgot_password);
        return dialog(SendVerificationFragment.class);
    }

    private void send(SendVerificationFragment send, String mobile) throws Exception {
        type(send, R.id.edt_reset_mobile_number, mobile);
        click(send, R.id.btn_send_mobile);
    }

    private void reset(ResetPasswordFragment reset, String code, String password, String confirm) throws Exception {
        type(reset, R.id.edt_reset_token, code);
        type(reset, R.id.edt_reset_password, password);
        type(reset, R.id.edt_reset_confirm_password, confirm);
        click(reset, R.id.btn_reset_password);
    }

    /**
     * Logs in with MOBILE and waits for the callback. The flag lives in an array because the
     * lambda can only capture effectively final locals. Returns the user id, or null when login
     * failed.
     */
    private Integer logInWith(String password) throws Exception {
        final boolean[] done = new boolean[1];
        helper.sendLoginData(MOBILE, password, () -> done[0] = true);
        waitFor(() -> done[0]);
        return helper.user.getId();
    }

    @Test
    public void forgotPasswordSendsACodeThenTheNewPasswordLogsIn() throws Exception {
        send(forgot(), MOBILE);
        ResetPasswordFragment reset = dialog(ResetPasswordFragment.class);
        assertEquals(helper.language.get("reset_password"), text(reset, R.id.txt_reset_password));
        // Right after sending, the resend-time text is not clickable.
        assertFalse(view(reset, R.id.txt_time_info).isClickable());
        reset(reset, server.lastCode(MOBILE), "fresh2", "fresh2");
        assertEquals(helper.language.get("success"), shown(InfoFragment.class, R.id.txt_title));
        // The old password no longer works, while the new one logs in account 2.
        assertNull(logInWith("secret2"));
        assertEquals(2, (int) logInWith("fresh2"));
    }

    @Test
    public void resetNeedsAKnownNumberTheRightCodeAndEqualPasswords() throws Exception {
        SendVerificationFragment send = forgot();
        // 01000000007 is not a registered number, so the server answers UserNotFound and the same
        // dialog stays open for a second try.
        send(send, "01000000007");
        assertEquals(codeText("UserNotFound"), alert());
        send(send, MOBILE);
        ResetPasswordFragment reset = dialog(ResetPasswordFragment.class);
        reset(reset, server.lastCode(MOBILE), "fresh2", "fresh3");
        assertEquals(helper.language.get("password_not_same"), alert());
        // Appending a digit makes the code wrong.
        reset(reset, server.lastCode(MOBILE) + "1", "fresh2", "fresh2");
        assertEquals(codeText("InvalidCode"), alert());
        // Neither failed reset changed the password.
        assertEquals(2, (int) logInWith("secret2"));
    }

    @Test
    public void resetDialogsOutliveARecreatedScreen() throws Exception {
        forgot();
        // Each recreate() rebuilds the activity; the send and reset dialogs must return in it and
        // keep working.
        recreate();
        send(dialog(SendVerificationFragment.class), MOBILE);
        dialog(ResetPasswordFragment.class);
        recreate();
        ResetPasswordFragment reset = dialog(ResetPasswordFragment.class);
        assertEquals(helper.language.get("reset_password"), text(reset, R.id.txt_reset_password));
        reset(reset, server.lastCode(MOBILE), "fresh2", "fresh2");
        assertEquals(helper.language.get("success"), shown(InfoFragment.class, R.id.txt_title));
        assertEquals(2, (int) logInWith("fresh2"));
    }
}
