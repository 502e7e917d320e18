/*
 * Builds the help screen from server data under a toolbar titled "HELP" with a back button.
 * onCreate sets up the toolbar in the same save-and-clear pattern as the other screens. It then
 * builds the config API client and requests the help items for helper.appLanguage. Each returned
 * category is written to help_wrapper as a heading TextView followed by an animated expandable
 * list of its questions, in server order. onResume and onStop toggle the toolbar the same way the
 * other screens do. A failed or empty reply leaves the page blank below the toolbar.
 */
package com.galrara.app;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.idunnololz.widgets.AnimatedExpandableListView;
import com.galrara.app.adapter.HelpQuestionsAdapter;
import com.galrara.app.interfaces.VodafoneConfigAPI;
import com.galrara.app.objects.HelpItems;
import com.galrara.app.utilities.Helper;
import com.galrara.app.objects.Question;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HelpActivity extends BaseActivity {

    LinearLayout main_wrapper;
    ImageView btn_back, btn_search, header_logo;
    TextView txt_toolbar_title;
    Drawable navigationIcon;

    @Override
    public int getLayout() {
        return R.layout.activity_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main_wrapper = (LinearLayout) findViewById(R.id.help_wrapper);
        main_wrapper.setPadding(0, actionBarHeight + 5, 0, 0);
        btn_search = (ImageView) toolbar.findViewById(R.id.btn_search);
        btn_back = (ImageView) toolbar.findViewById(R.id.btn_back);
        header_logo = (ImageView) toolbar.findViewById(R.id.toolbarLogo);
        txt_toolbar_title = (TextView) toolbar.findViewById(R.id.txt_toolbar_title);
        btn_search.setVisibility(View.GONE);
        header_logo.setVisibility(View.GONE);
        txt_toolbar_title.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.VISIBLE);
        txt_toolbar_title.setText("HELP");
        navigationIcon = toolbar.getNavigationIcon();
        toolbar.setNavigationIcon(null);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // vodafoneConfigAPI must be assigned before GetHelp is called on the next line, so the
        // client is built here on every onCreate.
        createVodafoneConfigAPI();
        Call<HelpItems> getHelpCall = vodafoneConfigAPI.GetHelp(helper.appLanguage);
        getHelpCall.enqueue(new retrofit2.Callback<HelpItems>() {
            @Override
            public void onResponse(Call<HelpItems> call, Response<HelpItems> response) {
              if (response != null) {
                    // A null body or an empty item list adds nothing. Otherwise each category adds
                    // exactly two views, its heading and then its question list.
                    if (response.body() != null && response.body().getItems().size() > 0) {
                        for(int i = 0; i < response.body().getItems().size(); i++ ) {
                            writeToScreen(CreateText(response.body().getItems().get(i).getName()));
                            writeToScreen(CreateExpandableList(response.body().getItems().get(i).getQuestions()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HelpItems> call, Throwable t) {
            }


        });
    }

    public void createVodafoneConfigAPI() {
        // Dates are parsed in a year-month-day 'T' hour:minute:second pattern followed by a
        // numeric zone offset such as +0200.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Helper.server("http://config.example/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        vodafoneConfigAPI = retrofit.create(VodafoneConfigAPI.class);
    }

    private void writeToScreen(View item){
        LinearLayout helpWrapper = (LinearLayout) findViewById(R.id.help_wrapper);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNestedScrollingEnabled exists only from Lollipop, so older devices skip it.
            helpWrapper.setNestedScrollingEnabled(false);
        }
        // This replaces any padding the view already had, so a heading's 25,15,5,5 from CreateText
        // ends up as 10,30,10,30.
        item.setPadding(10,30,10,30);
        helpWrapper.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        helpWrapper.addView(item);
    }

    private TextView CreateText(String txt) {

        TextView txtview = new TextView(this);
        txtview.setText(txt);

        txtview.setTextColor(Color.WHITE);
        txtview.setPadding(25, 15, 5, 5);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        txtview.setLayoutParams(lp);
        return txtview;
    }

    private View CreateExpandableList(List<com.galrara.app.objects.Question> questions){
        AnimatedExpandableListView expandableList = new AnimatedExpandableListView(this);
        // getLayoutParams returns the wrapper's own params object. Setting its width here
        // therefore also makes the wrapper MATCH_PARENT, and every list created shares that one
        // object.
        ViewGroup.LayoutParams params = main_wrapper.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        expandableList.setLayoutParams(params);
        // The adapter receives the category's question list directly; headings and answers come
        // from it.
        HelpQuestionsAdapter adapter = new HelpQuestionsAdapter(questions, this);
        expandableList.setAdapter(adapter);
        return expandableList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title look is re-applied on each return, because this screen's onStop resets it.
        btn_search.setVisibility(View.GONE);
        header_logo.setVisibility(View.GONE);
        btn_back.setVisibility(View.VISIBLE);
        txt_toolbar_title.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The logo, search button and saved navigation icon are restored when this screen is no
        // longer visible.
        btn_search.setVisibility(View.VISIBLE);
        header_logo.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.GONE);
        txt_toolbar_title.setVisibility(View.GONE);
        toolbar.setNavigationIcon(navigationIcon);
    }
}
