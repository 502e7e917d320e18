/*
 * Settings page with two preference switches and a version label. onCreate gets the Helper, pads
 * the content below the toolbar and turns the toolbar into a titled form with a back button and no
 * search or logo. It then reads "cellular_data" and "high_quality" from this activity's private
 * preferences, which default to false, to set the switches, and installs listeners that write each
 * change back. onResume repeats the toolbar changes, and onStop reverses them and restores the
 * navigation icon saved in onCreate.
 */
package com.galrara.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.galrara.app.utilities.Helper;

public class SettingsActivity extends BaseActivity {

    RelativeLayout main_wrapper;
    ImageView btn_search;
    ImageView btn_back;
    ImageView header_logo;
    TextView txt_toolbar_title;
    Drawable navigationIcon;
    /**
     * Assigned from Helper.GetInstance in onCreate before any other use in this class.
     */
    Helper helper;

    Switch switch_data_usage;
    Switch switch_high_quality;
    TextView txtv_app_version;
    TextView txt_version;



    @Override
    public int getLayout() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = Helper.GetInstance(this);
        helper.hideLoading();

        main_wrapper = (RelativeLayout)findViewById(R.id.settings_wrapper);
        // Top padding of actionBarHeight plus 5 pixels places the settings content just below the
        // toolbar.
        main_wrapper.setPadding(0, actionBarHeight + 5, 0, 0);


        btn_search = (ImageView)toolbar.findViewById(R.id.btn_search);
        btn_back = (ImageView)toolbar.findViewById(R.id.btn_back);
        header_logo = (ImageView)toolbar.findViewById(R.id.toolbarLogo);
        txt_toolbar_title = (TextView)toolbar.findViewById(R.id.txt_toolbar_title);
        btn_search.setVisibility(View.GONE);
        header_logo.setVisibility(View.GONE);
        txt_toolbar_title.setVisibility(View.VISIBLE);


        btn_back.setVisibility(View.VISIBLE);
        txt_toolbar_title.setText(helper.language.get("app_settings"));



        // The navigation icon is kept before being cleared so that onStop can put it back.
        navigationIcon = toolbar.getNavigationIcon();

        toolbar.setNavigationIcon(null);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // getPreferences returns a file private to this activity, so these keys are read and
        // written only through this activity's getPreferences.
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        boolean cellular_data_status = sharedPref.getBoolean("cellular_data", false);
        boolean high_quality_status = sharedPref.getBoolean("high_quality", false);


        txtv_app_version = (TextView)findViewById(R.id.txtv_app_version);

        PackageManager manager = helper.context.getPackageManager();
        String version = "";
        // If the package lookup fails, version stays empty and the label shows an empty bold
        // string.
        try {
            version = manager.getPackageInfo(helper.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        txtv_app_version.setText(Html.fromHtml("<b>" + version + "</b>"));


        switch_data_usage = (Switch)findViewById(R.id.switch_data_usage);
        switch_data_usage.setText(helper.language.get("cellular_data_usage"));

        txt_version = (TextView)findViewById(R.id.txt_version);
        txt_version.setText(helper.language.get("version"));

        switch_high_quality = (Switch)findViewById(R.id.switch_high_quality);
        switch_high_quality.setText(helper.language.get("high_quality"));


        // The switches are set before their listeners are attached, so loading the stored state
        // does not trigger a write back.
        switch_high_quality.setChecked(high_quality_status);
        switch_data_usage.setChecked(cellular_data_status);

        switch_high_quality.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("high_quality", b);
                // commit writes synchronously on the main thread, and its success result is not
                // checked.
                editor.commit();
            }
        });

        switch_data_usage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("cellular_data", b);
                editor.commit();
            }
        });


    }



    @Override
    public void onResume(){
        super.onResume();
        // Repeats the toolbar changes from onCreate, because onStop reverses them each time the
        // page leaves the screen.
        btn_search.setVisibility(View.GONE);
        header_logo.setVisibility(View.GONE);
        btn_back.setVisibility(View.VISIBLE);
        txt_toolbar_title.setVisibility(View.VISIBLE);

        toolbar.setNavigationIcon(null);

    }

    @Override
    public void onStop(){
        super.onStop();
        // Puts back the search button, logo and navigation icon and hides the back button and
        // title, undoing what onCreate and onResume changed.
        btn_search.setVisibility(View.VISIBLE);
        header_logo.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.GONE);
        txt_toolbar_title.setVisibility(View.GONE);
        toolbar.setNavigationIcon(navigationIcon);


    }
}
