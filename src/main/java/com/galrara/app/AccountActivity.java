/*
 * Shows the account screen with localized labels, the user's mobile number and an edit icon that
 * opens the password change screen, and switches the toolbar to a titled back-button look for as
 * long as the screen is shown. onCreate looks up the toolbar views, hides the logo and search
 * button, and saves the navigation icon before clearing it. onResume re-applies that look each
 * time the screen returns. onStop puts back the logo, the search button and the saved icon, so the
 * two lifecycle methods must stay mirror images of each other.
 */
package com.galrara.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AccountActivity extends BaseActivity {
    LinearLayout main_lyt_account;
    ImageView btn_back, btn_search, header_logo, imgv_edit_password;
    TextView txt_toolbar_title, txt_change_password_title, txt_user_phone_title, txt_user_phone_detail;
    Drawable navigationIcon;

    @Override
    public int getLayout() {
        return R.layout.activity_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main_lyt_account = (LinearLayout) findViewById(R.id.main_lyt_account);
        // The top padding is the action bar height plus 5, so the content starts below the
        // toolbar.
        main_lyt_account.setPadding(0, actionBarHeight + 5, 0, 0);

        helper.hideLoading();

        btn_search = (ImageView) toolbar.findViewById(R.id.btn_search);
        btn_back = (ImageView) toolbar.findViewById(R.id.btn_back);
        header_logo = (ImageView) toolbar.findViewById(R.id.toolbarLogo);
        txt_toolbar_title = (TextView) toolbar.findViewById(R.id.txt_toolbar_title);
        btn_search.setVisibility(View.GONE);
        header_logo.setVisibility(View.GONE);
        txt_toolbar_title.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.VISIBLE);
        txt_toolbar_title.setText(helper.language.get("account"));
        // The icon is saved before it is cleared; without this, onStop would have nothing to
        // restore and the toolbar would be left with no navigation icon.
        navigationIcon = toolbar.getNavigationIcon();
        toolbar.setNavigationIcon(null);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        txt_change_password_title = (TextView) findViewById(R.id.txt_change_password_title);
        txt_change_password_title.setText(helper.language.get("change_password"));
        txt_user_phone_title = (TextView) findViewById(R.id.txt_user_phone_title);
        txt_user_phone_title.setText(helper.language.get("mobile_number_hint"));
        txt_user_phone_detail = (TextView) findViewById(R.id.txt_user_phone_detail);
        // With no mobile number, the layout's default text is kept. replaceFirst takes a regex,
        // but "2" matches only the literal digit, and only its first occurrence is removed, for
        // example "2015" becomes "015".
        if (helper.user.getMobile() != null)
            txt_user_phone_detail.setText(helper.user.getMobile().replaceFirst("2", ""));
        imgv_edit_password = (ImageView) findViewById(R.id.imgv_edit_password);
        imgv_edit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.openChangePasswordFragment();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop hid these views when another screen covered this one, so they are set again on
        // every return.
        btn_search.setVisibility(View.GONE);
        header_logo.setVisibility(View.GONE);
        btn_back.setVisibility(View.VISIBLE);
        txt_toolbar_title.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This undoes exactly what onCreate and onResume changed, including the navigation icon
        // saved in onCreate.
        btn_search.setVisibility(View.VISIBLE);
        header_logo.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.GONE);
        txt_toolbar_title.setVisibility(View.GONE);
        toolbar.setNavigationIcon(navigationIcon);
    }
}
