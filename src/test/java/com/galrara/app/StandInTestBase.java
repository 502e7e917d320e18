package com.galrara.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;

import com.galrara.app.utilities.Helper;
import com.galrara.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh stand-in server for each test, points the app at it and gives the app a fresh Helper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    /**
     * Fresh for each test; started before and stopped after it.
     */
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests do not clash over one.
        server = StandInServer.start(0);
        // The app reads its server address from this property.
        System.setProperty("galrara.server", "http://127.0.0.1:" + server.port() + "/");
        // Clears the Helper singleton so no user or config carries over from an earlier test.
        Field instance = Helper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Gives the app a fresh, empty stand-in for the device key store that keeps the remembered password's key. */
    @Before
    public void installKeyStore() {
        // addProvider returns -1 and keeps the old provider when one of that name is installed, so
        // it is removed first.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check so replies already posted to the main thread are handled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Lets the app's background requests progress between checks.
            Thread.sleep(10);
        }
    }

    /** Waits until the activity starts another one, and brings that one up. */
    protected Activity next(final Activity from) throws Exception {
        Intent intent = started(from);
        // The activity is built with the started intent, so it gets that intent's extras.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app at its launcher and follows it to the home screen. */
    protected MainActivity start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = next(splash);
        assertNotNull(main);
        return (MainActivity) main;
    }

    /** The slider's pages, once the home screen has them. */
    protected SliderAdapter slides(final MainActivity main) throws Exception {
        // getRealAdapter is private, hence reflection.
        Method realAdapter = SliderLayout.class.getDeclaredMethod("getRealAdapter");
        realAdapter.setAccessible(true);
        final SliderAdapter adapter = (SliderAdapter) realAdapter.invoke(main.findViewById(R.id.mSlider));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() > 0;
            }
        });
        return adapter;
    }

    /** The home screen's rows, each title with the first text of each of its items, once all have arrived. */
    protected Map<String, List<String>> homeRows(MainActivity main) throws Exception {
        final LinearLayout rows = (LinearLayout) main.findViewById(R.id.layoutScrollMain);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Child 0 is skipped; each later row needs its title and its list before it counts
                // as arrived.
                for (int i = 1; i < rows.getChildCount(); i++) {
                    if (((ViewGroup) rows.getChildAt(i)).getChildCount() < 2) {
                        return false;
                    }
                }
                // Also false while no row has been added yet.
                return rows.getChildCount() > 1;
            }
        });
        Map<String, List<String>> result = new LinkedHashMap<>();
        for (int i = 1; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            // Child 0 of a row is its title and child 1 its list.
            result.put(((TextView) row.getChildAt(0)).getText().toString(), itemTexts((RecyclerView) row.getChildAt(1)));
        }
        return result;
    }

    /** Binds each item of the list and reads its first non-empty text. */
    @SuppressWarnings("unchecked")
    protected List<String> itemTexts(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per item, so every item is read even if the list has not laid it out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(firstText(holder.itemView));
        }
        return texts;
    }

    private String firstText(View view) {
        // Depth first; empty texts are skipped, and null means the view holds no text at all.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Logs in by mobile and password as the app's remembered login does, and waits for the user. */
    protected void login(String mobile, String password) throws Exception {
        final Helper helper = Helper.GetInstance(RuntimeEnvironment.getApplication());
        helper.sendLoginData(mobile, password);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return helper.user.getId() != null;
            }
        });
    }

    /** Waits until the activity starts another one, and gives its intent without bringing it up. */
    protected Intent started(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the loop keeps the
                // first one found.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Remembers a login as the login dialog does, so that start() logs the account in. */
    protected void rememberLogin(String mobile, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("login_type", "mobile")
                .putString("login_code", mobile)
                .putString("login_password", Helper.GetInstance(RuntimeEnvironment.getApplication()).encryptPassword(password)).commit();
    }
}
