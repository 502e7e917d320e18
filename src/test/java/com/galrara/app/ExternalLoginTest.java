/*
 * Drives Google and Facebook sign-in through the account dialogs without their SDK screens:
 * tapping a sign-in button records the activity started for a result, and the test hands back a
 * built result intent as that screen would. The Google test signs up through the complete-sign-up
 * dialog, then logs in from the login-type dialog; the Facebook test verifies a number by SMS
 * code, links it through Facebook, logs out, and logs back in. Each ends by checking the user and
 * the login type saved in the "login_external" preferences.
 */
package com.galrara.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.galrara.app.fragments.ChooseLoginMethodFragment;
import com.galrara.app.fragments.CongratulationsFragment;
import com.galrara.app.fragments.EnterVerificationFragment;
import com.galrara.app.fragments.InfoFragment;
import com.galrara.app.fragments.SelectLoginTypeFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ExternalLoginTest extends AccountTestBase {

    /** Taps the dialog's sign-in button; returns what it started for a result. */
    private ShadowActivity.IntentForResult tap(DialogFragment dialog, int button, String screen) {
        // When the button is a ViewGroup, the click goes to its first child rather than to the
        // container.
        View tapped = view(dialog, button);
        (tapped instanceof ViewGroup ? ((ViewGroup) tapped).getChildAt(0) : tapped).performClick();
        ShadowActivity.IntentForResult started;
        // Starts for other screens are discarded until one whose component class name ends with
        // the given name, such as "SignInHubActivity".
        do {
            started = shadowOf(helper.activeActivity).getNextStartedActivityForResult();
        } while (!started.intent.getComponent().getClassName().endsWith(screen));
        return started;
    }

    /** Hands the screen the sign-in result, as the SDK's sign-in screen does when it finishes. */
    private void deliver(ShadowActivity.IntentForResult started, Intent result) throws Exception {
        // The result is matched to the request by the intent that started it, and delivered with
        // RESULT_OK.
        shadowOf(helper.activeActivity).receiveResult(started.intent, Activity.RESULT_OK, result);
        waitFor(() -> true);
    }

    private void google(DialogFragment dialog, int button) throws Exception {
        // Account id "g9" with token "g-token-9" is parsed from JSON and passed back under the
        // "googleSignInAccount" extra.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g9\",\"tokenId\":\"g-token-9\",\"email\":\"g9@example.com\","
                + "\"displayName\":\"G\",\"expirationTime\":\"0\",\"obfuscatedIdentifier\":\"g9\",\"grantedScopes\":[]}");
        deliver(tap(dialog, button, "SignInHubActivity"), new Intent().putExtra("googleSignInAccount", account));
    }

    /** Facebook's login screen answers the LoginButton's request with a token result. */
    private void facebook(DialogFragment dialog) throws Exception {
        ShadowActivity.IntentForResult started = tap(dialog, R.id.login_button, "FacebookActivity");
        // The login request the button sent is read back so the result can be built for that same
        // request.
        Parcelable request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-new", "app", "fb9", Arrays.asList("public_profile", "email"), null, null, null, null, null);
        // The result factory is found by reflection with the request's runtime class and
        // AccessToken as parameter types, and invoked with no receiver as a static method.
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        deliver(started, new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, token)));
    }

    private String rememberedType() {
        // Mode 0 opens the preferences privately; the value is null until a login type has been
        // saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_external", 0).getString("login_type", null);
    }

    private SelectLoginTypeFragment selectLoginType() throws Exception {
        click(chooser(), R.id.btn_login);
        return dialog(SelectLoginTypeFragment.class);
    }

    @Test
    public void googleResultSignsUpThenLogsIn() throws Exception {
        google(completeSignUp(), R.id.google_sign_in_button);
        click(dialog(CongratulationsFragment.class), R.id.btn_finish);
        google(selectLoginType(), R.id.google_login_button);
        // A non-null user id marks the login as finished.
        waitFor(() -> helper.user.getId() != null);
        assertEquals("google", rememberedType());
    }

    @Test
    public void facebookResultRegistersTheVerifiedNumberThenLogsIn() throws Exception {
        EnterVerificationFragment enter = enterVerification("01000000006");
        // The verification code is the last one the server issued for that number.
        verify(enter, server.lastCode("01000000006"));
        facebook(dialog(ChooseLoginMethodFragment.class));
        assertEquals(helper.language.get("success"), shown(InfoFragment.class, R.id.txt_title));
        // The stored mobile is expected with a leading 2, so "01000000006" becomes "201000000006".
        waitFor(() -> "201000000006".equals(helper.user.getMobile()));
        final Activity before = helper.activeActivity;
        // Logs out of both the app and the Facebook SDK, then waits for the screen the app logout
        // replaces.
        helper.LogoutUser();
        LoginManager.getInstance().logOut();
        waitFor(() -> helper.activeActivity != before);
        facebook(selectLoginType());
        waitFor(() -> "201000000006".equals(helper.user.getMobile()));
        assertEquals("facebook", rememberedType());
    }
}
