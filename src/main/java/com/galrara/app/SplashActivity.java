/*
 * Start-up chain in which each network step starts the next from its callback. The chain runs
 * language texts, then app config, then restoring a remembered login, then the next screen. A
 * failure to get the language texts is not fatal and the chain still goes on to the config. A
 * missing config stops the chain at an error message. Push extras pick a detail screen; otherwise,
 * or on any lookup failure, MainActivity opens. The splash screen finishes itself once the next
 * screen is started.
 */
package com.galrara.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.galrara.app.objects.AppConfig;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.objects.appmanObjects.LangItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: loads the language items and the app config, restores a remembered login, then opens
 * MainActivity, or the pushed item's detail screen when started with the push extras type and itemId.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash layout is shown without the toolbar that BaseActivity set up.
        toolbar.setVisibility(View.GONE);
        helper.appmanAPI.GetLangItems(helper.APPMAN_TOKEN, helper.appLanguage).enqueue(new Callback<List<LangItem>>() {
            @Override
            public void onResponse(Call<List<LangItem>> call, Response<List<LangItem>> response) {
                if (response.body() != null) {
                    for (LangItem langItem : response.body()) {
                        helper.language.put(langItem.getKey(), langItem.getValue());
                    }
                }
                // Runs whether or not a body came back, so the config is fetched even with no
                // texts loaded.
                getAppConfig();
            }

            @Override
            public void onFailure(Call<List<LangItem>> call, Throwable t) {
                t.printStackTrace();
                // A network failure here also moves on to the config, leaving the language texts
                // empty.
                getAppConfig();
            }
        });
    }

    private void getAppConfig() {
        vodafoneConfigAPI.AppConfig(helper.appLanguage).enqueue(new Callback<AppConfig>() {
            @Override
            public void onResponse(Call<AppConfig> call, Response<AppConfig> response) {
                if (response.body() != null) {
                    helper.appConfig = response.body();
                    // Login is restored only after helper.appConfig is set, because openNextScreen
                    // reads the app menu from it.
                    restoreLogin();
                } else {
                    // A response without a body is treated like a network failure, and the chain
                    // stops here.
                    showError();
                }
            }

            @Override
            public void onFailure(Call<AppConfig> call, Throwable t) {
                showError();
            }
        });
    }

    /**
     * Without the config the app can't go on; the text is empty when the language items could not be had either.
     */
    private void showError() {
        String message = helper.language.get("an_error_has_occured");
        helper.setAlertMessage("", message != null ? message : "");
    }

    /**
     * Logs in again with what the login dialogs remembered in the "login" and "login_external"
     * preferences, then goes on.
     */
    private void restoreLogin() {
        // Passed to every login call, so the chain continues once the login request has finished.
        Runnable next = new Runnable() {
            @Override
            public void run() {
                openNextScreen();
            }
        };
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        SharedPreferences loginExternal = getSharedPreferences("login_external", MODE_PRIVATE);
        // The "login" preferences are checked first. If they say "mobile", that login is used even
        // when an external login is also stored.
        if ("mobile".equals(login.getString("login_type", null))) {
            helper.sendLoginData(login.getString("login_code", null), helper.decryptPassword(login.getString("login_password", null)), next);
        } else if ("facebook".equals(loginExternal.getString("login_type", null))) {
            helper.sendLoginWithFacebook(loginExternal.getString("login_code", null), next);
        } else if ("google".equals(loginExternal.getString("login_type", null))) {
            helper.sendLoginWithGoogle(loginExternal.getString("login_code", null), next);
        } else {
            // With nothing remembered, the app goes straight to the next screen without logging
            // in.
            next.run();
        }
    }

    private void openNextScreen() {
        final String type = getIntent().getStringExtra("type");
        String itemId = getIntent().getStringExtra("itemId");
        // Both push extras are needed; if either is missing, the app opens the home screen.
        if (type == null || itemId == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        helper.vodafoneAPI.GetItemById(itemId).enqueue(new Callback<MovieItem>() {
            @Override
            public void onResponse(Call<MovieItem> call, Response<MovieItem> response) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                if (response.body() != null) {
                    // A type equal to "movie", in any case, opens the movie detail screen; any
                    // other type opens the series detail screen.
                    intent = new Intent(SplashActivity.this, type.equalsIgnoreCase("movie") ? MovieDetailActivity.class : SerieDetailActivity.class);
                    intent.putExtra("movie", response.body());
                    intent.putExtra("where", "splash");
                    // There is no break, so when several app menu entries have type "movie", the
                    // last one is passed as menuElement.
                    for (int i = 0; i < helper.appConfig.getAppMenu().size(); i++) {
                        if (helper.appConfig.getAppMenu().get(i).getType().equalsIgnoreCase("movie")) {
                            intent.putExtra("menuElement", helper.appConfig.getAppMenu().get(i));
                        }
                    }
                }
                startActivity(intent);
                // Finishing removes the splash screen, so Back from the next screen leaves the app
                // instead of returning here.
                finish();
            }

            @Override
            public void onFailure(Call<MovieItem> call, Throwable t) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
