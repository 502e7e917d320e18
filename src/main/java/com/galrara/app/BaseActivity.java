/*
 * Base of every screen: onCreate puts the subclass layout into the shared frame, sets the drawer
 * toggle and search button on the toolbar, and starts the loading indicator. setActiveScreen
 * writes this screen, its drawer and its progress bar into the helper's fields. It runs in
 * onCreate before any of them are used, and again in onResume. createAppMenu fills the drawer and
 * must wait until the helper has the app config. onActivityResult sends login results on to the
 * helper's callback manager and to the login fragments.
 */
package com.galrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrara.app.adapter.MenuListAdapter;
import com.galrara.app.interfaces.VodafoneConfigAPI;
import com.galrara.app.utilities.Helper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;

/**
 * Every screen extends this: it wraps the screen's own layout in the drawer and the shared toolbar,
 * and hands the helper the active screen, its drawer and its loading indicator.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate, so listeners and subclasses can start intents without an
     * outer-class reference.
     */
    public Context context;
    public Helper helper;
    public Toolbar toolbar;
    /**
     * Pixel height of the theme's action bar size; it stays 0 if the attribute does not resolve.
     */
    public int actionBarHeight;
    public ImageView imgv_search;
    public VodafoneConfigAPI vodafoneConfigAPI;

    /**
     * Layout resource that onCreate inflates into the base_content container of activity_base.
     */
    public abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The subclass layout is attached under base_content, so the drawer, toolbar and progress
        // bar from activity_base exist on every screen.
        getLayoutInflater().inflate(getLayout(), (ViewGroup) findViewById(R.id.base_content), true);
        context = this;
        helper = Helper.GetInstance(this);
        vodafoneConfigAPI = helper.vodafoneConfigAPI;
        // The helper must point at this screen's drawer and progress bar before showLoading and
        // the drawer toggle below use them.
        setActiveScreen();
        helper.showLoading();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar keeps its own views, such as the search button, so the default title is
        // turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The drawer comes from helper.drawer, which setActiveScreen has just filled; syncState
        // makes the menu icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, helper.drawer, toolbar, R.string.menu_open, R.string.menu_close);
        helper.drawer.addDrawerListener(toggle);
        toggle.syncState();

        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            // Turns the theme's complex dimension into pixels for the current display metrics.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }

        imgv_search = (ImageView) toolbar.findViewById(R.id.btn_search);
        imgv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
    }

    /**
     * Another screen may have written its own views into the helper while this one was in the
     * background. Writing them again here makes helper calls made after returning act on this
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setActiveScreen();
    }

    /**
     * drawer_layout and progress_loading are looked up by id; both come from activity_base, so
     * every subclass has them.
     */
    private void setActiveScreen() {
        helper.activeActivity = this;
        helper.drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        helper.progress_loading = (ProgressBar) findViewById(R.id.progress_loading);
    }

    /**
     * Fills the side menu from the app config, with the account (logged in only) and settings entries below it.
     */
    public void createAppMenu() {
        // Uses helper.appConfig, so call it only after the config has loaded; the menu entries
        // come from its appMenu list.
        RecyclerView rv_menu = (RecyclerView) findViewById(R.id.rv_menu);
        rv_menu.setLayoutManager(new LinearLayoutManager(this));
        rv_menu.setAdapter(new MenuListAdapter(helper.appConfig.getAppMenu(), this));

        TextView txt_menu_account = (TextView) findViewById(R.id.txt_menu_account);
        txt_menu_account.setText(helper.language.get("account"));
        // The account entry shows only when the helper's user has an id, meaning someone is logged
        // in.
        txt_menu_account.setVisibility(helper.user.getId() != null ? View.VISIBLE : View.GONE);
        txt_menu_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, AccountActivity.class));
                // Closes the drawer after the next screen is launched, so the drawer is shut if
                // the user comes back here.
                helper.drawer.closeDrawers();
            }
        });
        TextView txt_menu_settings = (TextView) findViewById(R.id.txt_menu_settings);
        txt_menu_settings.setText(helper.language.get("app_settings"));
        txt_menu_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SettingsActivity.class));
                helper.drawer.closeDrawers();
            }
        });
    }

    /**
     * Facebook results go to the helper's callback manager; the Google sign-in result (request 123,
     * fragment-encoded when a dialog started it) goes to the dialog that set itself on the helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager, whatever its request code.
        helper.callbackManager.onActivityResult(requestCode, resultCode, data);
        // Only the lower 16 bits are compared, so a request started from a fragment, with its
        // index in the upper bits, still matches 123.
        if ((requestCode & 0xffff) == 123) {
            GoogleSignInAccount account = null;
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; account then
                // stays null and is passed on as null.
                account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            } catch (ApiException e) {
                e.printStackTrace();
            }
            // Only the first attached fragment, in the order select, choose, complete, gets the
            // account; if none is attached the result is dropped.
            if (helper.selectLoginTypeFragment != null && helper.selectLoginTypeFragment.isAdded()) {
                helper.selectLoginTypeFragment.updateUI(account);
            } else if (helper.chooseLoginMethodFragment != null && helper.chooseLoginMethodFragment.isAdded()) {
                helper.chooseLoginMethodFragment.updateUI(account);
            } else if (helper.completeSignupFragment != null && helper.completeSignupFragment.isAdded()) {
                helper.completeSignupFragment.updateUI(account);
            }
        }
    }
}
