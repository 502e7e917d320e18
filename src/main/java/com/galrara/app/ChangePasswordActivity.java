/*
 * Shows the password change screen under a toolbar titled with the localized "change_password"
 * text and a back button. onCreate hides the logo and search button, saves the navigation icon and
 * clears it. onResume repeats the titled look whenever the screen comes back. onStop restores the
 * default look and the saved icon. The same visibility set must be toggled in all three places.
 */
package com.galrara.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChangePasswordActivity extends BaseActivity {

    LinearLayout main_lyt_change_password;
    ImageView btn_back, btn_search, header_logo;
    TextView txt_toolbar_title;
    Drawable navigationIcon;

    @Override
    public int getLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.hideLoading();
        main_lyt_change_password = (LinearLayout) findViewById(R.id.main_lyt_change_password);
        // The action bar height plus 5 pixels of top padding keeps the content clear of the
        // toolbar.
        main_lyt_change_password.setPadding(0, actionBarHeight + 5, 0, 0);
        btn_search = (ImageView) toolbar.findViewById(R.id.btn_search);
        btn_back = (ImageView) toolbar.findViewById(R.id.btn_back);
        header_logo = (ImageView) toolbar.findViewById(R.id.toolbarLogo);
        txt_toolbar_title = (TextView) toolbar.findViewById(R.id.txt_toolbar_title);
        btn_search.setVisibility(View.GONE);
        header_logo.setVisibility(View.GONE);
        txt_toolbar_title.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.VISIBLE);
        txt_toolbar_title.setText(helper.language.get("change_password"));
        // This is read before it is set to null, so onStop restores the original icon and not
        // null.
        navigationIcon = toolbar.getNavigationIcon();
        toolbar.setNavigationIcon(null);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This re-applies the look that this screen's own onStop reset.
        btn_search.setVisibility(View.GONE);
        header_logo.setVisibility(View.GONE);
        btn_back.setVisibility(View.VISIBLE);
        txt_toolbar_title.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each view changed in onCreate is reverted here, and the saved icon is put back.
        btn_search.setVisibility(View.VISIBLE);
        header_logo.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.GONE);
        txt_toolbar_title.setVisibility(View.GONE);
        toolbar.setNavigationIcon(navigationIcon);
    }
}
