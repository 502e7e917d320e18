package com.galrara.app;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.galrara.app.fragments.CompleteSignUpFragment;
import com.galrara.app.fragments.CongratulationsFragment;
import com.galrara.app.fragments.SMSConfirmationFragment;
import com.galrara.app.fragments.SelectLoginTypeFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class ExternalLoginTest extends AccountTestBase {

    private void google(SelectLoginTypeFragment f) throws Exception {
    }

    @Test
    public void googleSignUpThenLogin() throws Exception {
        click(chooser(), R.id.btn_login);
        SelectLoginTypeFragment select = dialog(SelectLoginTypeFragment.class);
        ((android.view.ViewGroup) view(select, R.id.google_login_button)).getChildAt(0).performClick();
        Activity a = helper.activeActivity;
        Intent started;
        System.out.println("A " + a + " " + shadowOf(a).getNextStartedActivity()+ " " + shadowOf(a).getNextStartedActivity() + " " + shadowOf(a).getNextStartedActivityForResult()+ " " + shadowOf(a).getNextStartedActivityForResult());
        do { started = shadowOf(a).getNextStartedActivityForResult().intent; System.out.println("S " + started); } while (started.getComponent().getClassName().contains("MainActivity"));
        System.out.println("STARTED " + started);
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g7\",\"tokenId\":\"g-token-7\",\"email\":\"g@x\",\"displayName\":\"G\",\"expirationTime\":\"0\",\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[]}");
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitFor(() -> true);
        System.out.println("AFTER google " + helper.user.getId());
    }

    @Test
    public void facebookLogin() throws Exception {
        click(chooser(), R.id.btn_login);
        SelectLoginTypeFragment select = dialog(SelectLoginTypeFragment.class);
        Field f = CallbackManagerImpl.class.getDeclaredField("callbacks");
        f.setAccessible(true);
        Object cb = ((Map<?, ?>) f.get(helper.callbackManager)).get(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
        Field g = cb.getClass().getDeclaredField("val$callback");
        g.setAccessible(true);
        FacebookCallback<LoginResult> fb = (FacebookCallback<LoginResult>) g.get(cb);
        AccessToken token = new AccessToken("fb-token-1", "1234", "fb1", null, null, null, null, null, null);
        fb.onSuccess(new LoginResult(token, null, null));
        for (int i = 0; i < 100; i++) { waitFor(() -> true); Thread.sleep(30);} 
        System.out.println("AFTER fb " + helper.user.getId());
    }
}
