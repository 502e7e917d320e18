/*
 * Shows a contact screen whose toolbar has a fixed English "CONTACT US" title, a back button and a
 * send button in place of the logo and search button. onCreate saves and clears the navigation
 * icon and wires both buttons. onResume re-shows the send button along with the title look. onStop
 * hides the send button and restores the logo, the search button and the icon. The send button
 * only shows a short toast, so nothing is submitted from this screen.
 */
package com.galrara.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ContactUsActivity extends BaseActivity {

    LinearLayout main_wrapper;
    ImageView btn_back, btn_search, header_logo, header_send;
    TextView txt_toolbar_title;
    Drawable navigationIcon;

    @Override
    public int getLayout() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main_wrapper = (LinearLayout) findViewById(R.id.contact_us_wrapper);
        main_wrapper.setPadding(0, actionBarHeight + 5, 0, 0);
        btn_search = (ImageView) toolbar.findViewById(R.id.btn_search);
        btn_back = (ImageView) toolbar.findViewById(R.id.btn_back);
        // The send button belongs to the toolbar, so it is hidden again in onStop; otherwise it
        // would stay visible after leaving this screen.
        header_send = (ImageView) toolbar.findViewById(R.id.btn_send);
        header_logo = (ImageView) toolbar.findViewById(R.id.toolbarLogo);
        txt_toolbar_title = (TextView) toolbar.findViewById(R.id.txt_toolbar_title);
        btn_search.setVisibility(View.GONE);
        header_logo.setVisibility(View.GONE);
        header_send.setVisibility(View.VISIBLE);
        txt_toolbar_title.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.VISIBLE);
        // The title is fixed English text rather than a helper.language lookup, so it does not
        // follow the app language.
        txt_toolbar_title.setText("CONTACT US");
        navigationIcon = toolbar.getNavigationIcon();
        toolbar.setNavigationIcon(null);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        header_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a short toast is shown; no request is made.
                Toast.makeText(ContactUsActivity.this,"Message Sending",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        btn_search.setVisibility(View.GONE);
        header_logo.setVisibility(View.GONE);
        btn_back.setVisibility(View.VISIBLE);
        txt_toolbar_title.setVisibility(View.VISIBLE);
        header_send.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        btn_search.setVisibility(View.VISIBLE);
        header_logo.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.GONE);
        txt_toolbar_title.setVisibility(View.GONE);
        // The send button is hidden here as well, alongside the usual toolbar reset.
        header_send.setVisibility(View.GONE);
        toolbar.setNavigationIcon(navigationIcon);
    }
}
