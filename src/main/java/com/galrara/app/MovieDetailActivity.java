/*
 * Shows one movie's detail screen, built from the MovieItem and AppMenu passed as the "movie" and
 * "menuElement" parcelable extras. onCreate binds the views first, then setDetail marks the
 * favorite, like and dislike icons from helper's user lists and wires those icons to add-to-list
 * requests that all report through addToListCallBack. setDetail then loads both images, fills the
 * text from the metadata and finally requests similar content. That response becomes a heading
 * plus a horizontal row of cards, and tapping a card restarts this activity for that movie and
 * finishes the current one.
 */
package com.galrara.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrara.app.objects.AppMenu;
import com.galrara.app.objects.FilteredVideosItem;
import com.galrara.app.objects.ImageList;
import com.galrara.app.objects.Metadatum;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.objects.userServiceObjects.AddListBody;
import com.galrara.app.objects.userServiceObjects.AddListResponse;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieDetailActivity extends BaseActivity{

    /**
     * Layout resource this screen hands to BaseActivity through the getLayout hook.
     */
    @Override
    public int getLayout() {
        return R.layout.activity_movie_detail;
    }

    ImageView
            imgv_movie_wide,
            imgv_movie_poster,
            imgv_add_favorites,
            imgv_add_likes,
            imgv_add_dislikes;

    TextView
            txt_movie_name,
            txt_movie_smart_tag,
            txt_movie_year,
            txt_movie_country,
            txt_movie_duration,
            txt_actors,
            txt_director,
            txt_movie_description,
            txt_tur,
            txt_movie_type;


    /**
     * Only view_movie_year and view_movie_smart_tag are made visible, by setDetail, and only when
     * their metadata text is non-empty.
     */
    View view_movie_country,
            view_movie_smart_tag,
            view_movie_year;

    RelativeLayout main_wrapper;

    AppMenu menuElement;
    /**
     * movieItem holds the "movie" extra; setDetail, sharePage, playContent and the list buttons
     * all read it.
     */
    MovieItem
        movieItem=null,
        movie=null;


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reapplies Arabic ("ar") as both the JVM default locale and the application
        // resources' locale.
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // A null DisplayMetrics argument leaves the current display metrics unchanged.
        getApplicationContext().getResources().updateConfiguration(config, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setVisibility(View.GONE);

        // Must run before setDetail, because setDetail writes into the views found here and reads
        // the user lists loaded here.
        initializeObject();
        // Without a "movie" extra the views stay empty and no similar-content request is made.
        movieItem = getIntent().getParcelableExtra("movie");
        // Kept for getSimilarContents and passed on unchanged when a similar-content card is
        // tapped.
        menuElement = getIntent().getParcelableExtra("menuElement");
        if (movieItem != null)
            setDetail();
    }

    private void initializeObject() {
        toolbar.setVisibility(View.GONE);
        imgv_movie_wide = (ImageView) findViewById(R.id.imgv_movie_wide);
        imgv_movie_poster = (ImageView) findViewById(R.id.imgv_movie_poster);
        txt_movie_name = (TextView)findViewById(R.id.txt_movie_name);
        txt_movie_country = (TextView)findViewById(R.id.txt_movie_country);
        txt_movie_smart_tag = (TextView)findViewById(R.id.txt_movie_smart_tag);
        txt_movie_year = (TextView)findViewById(R.id.txt_movie_year);
        txt_movie_duration = (TextView)findViewById(R.id.txt_movie_duration);
        txt_actors = (TextView)findViewById(R.id.txt_actors);
        txt_director = (TextView)findViewById(R.id.txt_director);
        txt_movie_description = (TextView)findViewById(R.id.txt_movie_description);
        txt_tur = (TextView)findViewById(R.id.txt_tur);
        txt_movie_type = (TextView)findViewById(R.id.txt_movie_type);
        txt_movie_type.setText(helper.language.get("movie_type"));

        imgv_add_favorites = (ImageView) findViewById(R.id.imgv_add_favorites);

        imgv_add_likes = (ImageView) findViewById(R.id.imgv_add_likes);
        imgv_add_dislikes = (ImageView) findViewById(R.id.imgv_add_dislikes);

        view_movie_country = (View)findViewById(R.id.view_movie_country);
        view_movie_smart_tag = (View)findViewById(R.id.view_movie_smart_tag);
        view_movie_year = (View)findViewById(R.id.view_movie_year);
        // setDetail reads helper.myList, myLiked and myDisLiked right after this, so the icons
        // reflect whatever those lists hold at that moment.
        helper.loadUserLists();

        helper.hideLoading();
    }


    /**
     * Sends a plain-text message through the system chooser, with helper.language strings for the
     * subject and chooser title.
     */
    public void sharePage(View v) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, helper.language.get("share_text1"));

        // The text is the movie name, a space, then the share link with isSerie=false and the
        // movie id as movie_id.
        sendIntent.putExtra(Intent.EXTRA_TEXT, movieItem.getName() +
                " https://mediaportal.example/share.html?isSerie=false&movie_id=" +
                movieItem.getId());

        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, helper.language.get("share")));
    }

    private void setDetail() {

        // Icons are only switched to their selected state, never reset; a list entry matches when
        // its content id equals the movie id as a string, ignoring case.
        for (int i = 0; i<helper.myList.size(); i++)
        {
            if (helper.myList.get(i).getContentId().equalsIgnoreCase(movieItem.getId().toString()))
            {
                imgv_add_favorites.setImageResource(R.drawable.ic_add_selected);
            }
        }
        for (int i = 0; i<helper.myLiked.size(); i++)
        {
            if (helper.myLiked.get(i).getContentId().equalsIgnoreCase(movieItem.getId().toString()))
            {
                imgv_add_likes.setImageResource(R.drawable.ic_thumb_up_selected);
            }
        }
        for (int i = 0; i<helper.myDisLiked.size(); i++)
        {
            if (helper.myDisLiked.get(i).getContentId().equalsIgnoreCase(movieItem.getId().toString()))
            {
                imgv_add_dislikes.setImageResource(R.drawable.ic_thumb_down_selected);
            }
        }
        // The three handlers differ only in the list name sent: "favorites", "liked" or
        // "disliked".
        imgv_add_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user without an id gets a login toast and no request is sent.
                if (helper.user.getId() == null){
                    Toast.makeText(getApplicationContext(), helper.language.get("you_must_login_action"), Toast.LENGTH_SHORT).show();
                }
                else {
                    AddListBody body = new AddListBody();
                    body.setContentId(movieItem.getId().toString());
                    body.setUserId(helper.user.getId().toString());
                    body.setName("favorites");
                    body.setPublicKey(helper.USER_API_PUBLIC_KEY);
                    // The outcome is shown only as a toast by addToListCallBack; the icon is not
                    // changed here after a successful add.
                    helper.vodafoneUserAPI.add_to_list(body).enqueue(addToListCallBack);
                }
            }
        });

        imgv_add_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (helper.user.getId() == null){
                    Toast.makeText(getApplicationContext(), helper.language.get("you_must_login_action"), Toast.LENGTH_SHORT).show();
                }
                else {
                    AddListBody body = new AddListBody();
                    body.setContentId(movieItem.getId().toString());
                    body.setUserId(helper.user.getId().toString());
                    body.setName("liked");
                    body.setPublicKey(helper.USER_API_PUBLIC_KEY);
                    helper.vodafoneUserAPI.add_to_list(body).enqueue(addToListCallBack);
                }
            }
        });
        imgv_add_dislikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (helper.user.getId() == null){
                    Toast.makeText(getApplicationContext(), helper.language.get("you_must_login_action"), Toast.LENGTH_SHORT).show();
                }
                else {
                    AddListBody body = new AddListBody();
                    body.setContentId(movieItem.getId().toString());
                    body.setUserId(helper.user.getId().toString());
                    body.setName("disliked");
                    body.setPublicKey(helper.USER_API_PUBLIC_KEY);
                    helper.vodafoneUserAPI.add_to_list(body).enqueue(addToListCallBack);
                }
            }
        });

        // Both URLs start from the first image; a "poster" entry then replaces poster_image and a
        // "thumbnail" entry replaces wide_image, with the last match winning. Example: [thumbnail
        // A, poster B] gives wide A and poster B, while [poster B] alone gives B for both.
        String wide_image = "";
        String poster_image = "";
        if (movieItem.getImages() != null) {
            wide_image = helper.IMAGE_BASE_URL + movieItem.getImages().get(0).getImageUrl();
            poster_image =  helper.IMAGE_BASE_URL + movieItem.getImages().get(0).getImageUrl();
            for (int i = 0; i < movieItem.getImages().size(); i++) {
                if (movieItem.getImages().get(i).getImageType().equalsIgnoreCase("poster")) {
                    poster_image = helper.IMAGE_BASE_URL + movieItem.getImages().get(i).getImageUrl();
                }
                else if (movieItem.getImages().get(i).getImageType().equalsIgnoreCase("thumbnail")) {
                    wide_image = helper.IMAGE_BASE_URL + movieItem.getImages().get(i).getImageUrl();
                }
            }
        }
        // The wide banner is center-cropped and the poster is fit-centered; SOURCE keeps the
        // original downloaded data in the disk cache.
        Glide.with(context)
                .load(wide_image)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(imgv_movie_wide);

        Glide.with(context)
                .load(poster_image)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .into(imgv_movie_poster);

        txt_movie_name.setText(movieItem.getName());

        String actors = "";
        String directors = "";
        // Field names match exactly, except "Director", which ignores case. Each Cast or Director
        // value is appended with a trailing space, so Cast entries X and Y give "X Y ".
        for (int i = 0; i < movieItem.getMetadata().size(); i++) {
            if (movieItem.getMetadata().get(i).getField().equals("Release Year")) {
                txt_movie_year.setText(movieItem.getMetadata().get(i).getValue());
                // A later "Release Year" entry overwrites the text; the container is shown only
                // for non-empty text.
                if (txt_movie_year.getText().length()>0)
                    view_movie_year.setVisibility(View.VISIBLE);
            }
            else if (movieItem.getMetadata().get(i).getField().equals("Genre")) {
                // Every Genre entry adds its own chip, so three Genre entries give three chips.
                addGenre(movieItem.getMetadata().get(i).getValue());
            }
            else if (movieItem.getMetadata().get(i).getField().equals("Cast")) {
                actors = actors + movieItem.getMetadata().get(i).getValue() + " ";
            }
            else if (movieItem.getMetadata().get(i).getField().equalsIgnoreCase("Director")){
                directors += movieItem.getMetadata().get(i).getValue() + " ";
            }

            else if (movieItem.getMetadata().get(i).getField().equals("Rating")) {
                txt_movie_smart_tag.setText(movieItem.getMetadata().get(i).getValue());
                if (txt_movie_smart_tag.getText().length()>0)
                    view_movie_smart_tag.setVisibility(View.VISIBLE);
            }
        }
        // The bold, localized label and the joined names are parsed as HTML together, so markup in
        // the values is rendered.
        txt_actors.setText(Html.fromHtml("<b>" + helper.language.get("actors") + ":</b> " + actors));
        txt_movie_description.setText(Html.fromHtml(movieItem.getDescription()));
        txt_director.setText(Html.fromHtml("<b>" + helper.language.get("director") + ":</b> " + directors));

        // Issued last, after every field is filled; it reads menuElement, which comes from the
        // "menuElement" extra.
        getSimilarContents();
    }

    /**
     * Appends a one-line chip TextView to movie_type_wrapper; margins and padding are raw pixels,
     * not dp.
     */
    private void addGenre(String genre) {

        LinearLayout movie_type_wrapper = (LinearLayout) findViewById(R.id.movie_type_wrapper);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tv = new TextView(this);
        lparams.setMargins(10, 0, 10, 0); //substitute parameters for left, top, right, bottom
        tv.setLayoutParams(lparams);
        tv.setMaxLines(1);
        tv.setText(genre);
        tv.setBackgroundResource(R.drawable.edt_login_background);
        tv.setPadding(15, 5, 15, 5);
        movie_type_wrapper.addView(tv);
    }

    /**
     * Delegates playback to helper.getPlayLink with the HLS type and the "movie" kind.
     */
    public void playContent(View v) {
        helper.getPlayLink(movieItem, helper.TYPE_HLS, "movie");
    }

    /**
     * Queries filtered videos under the menu element's parent id, using the menu element's type
     * and sort direction and the app language; the other string and null arguments pass through
     * unchanged.
     */
    private void getSimilarContents() {
        helper.vodafoneAPI.GetFilteredVideos(menuElement.getParentId(),
                "4",
                "250",
                "0",
                null,
                menuElement.getParamForRequest().getType(),
                menuElement.getParamForRequest().getSortDirection(),
                null,
                helper.appLanguage,
                null,
                null).enqueue(new Callback<FilteredVideosItem>() {
            @Override
            public void onResponse(Call<FilteredVideosItem> call, Response<FilteredVideosItem> response) {
                // Only a successful response adds the heading and the card row; both outcomes hide
                // the loading indicator.
                if (response.isSuccessful()){
                    addToSimilarSection(CreateText(helper.language.get("similar_content")));
                    addToSimilarSection(CreateHorizontalList(response.body().getItems()));
                }
                helper.hideLoading();
            }

            @Override
            public void onFailure(Call<FilteredVideosItem> call, Throwable t) {
                Log.e("GET FILTERED VIDEOS", call.toString());

                helper.hideLoading();
            }
        });
    }

    /**
     * Looks up lyt_similar on each call and appends, so the heading and the row stack in call
     * order.
     */
    private void addToSimilarSection(View item) {
        LinearLayout lytSimilar = (LinearLayout)findViewById(R.id.lyt_similar);
        lytSimilar.addView(item);
    }

    /**
     * Builds a full-width white 18sp heading with 10px left, 10px top and 5px bottom margins.
     */
    private TextView CreateText(String txt){
        TextView txtview = new TextView(this);
        txtview.setText(txt);
        txtview.setTextColor(Color.WHITE);
        txtview.setTextSize(18);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 0, 5);
        txtview.setLayoutParams(lp);
        return txtview;
    }

    /**
     * Nests a RelativeLayout over a HorizontalScrollView over a LinearLayout with the default
     * horizontal orientation, holding one card per movie in list order, with the scroll bar
     * hidden.
     */
    private RelativeLayout CreateHorizontalList(final List<MovieItem> movs){
        HorizontalScrollView hsvContentlist = new HorizontalScrollView(this);
        hsvContentlist.setHorizontalScrollBarEnabled(false);
        LinearLayout hsvlayout = new LinearLayout(this);
        RelativeLayout relparent = new RelativeLayout(this);
        relparent.setPadding(0,0,0,10);
        hsvlayout.setLayoutParams(matchWidthLinearParams());
        relparent.setLayoutParams(matchWidthRelativeParams());
        hsvContentlist.setLayoutParams(matchWidthLinearParams());

        for (int i = 0; i < movs.size(); i++) {
            hsvlayout.addView(createMovieCard(movs, i));
        }
        hsvContentlist.addView(hsvlayout);
        relparent.addView(hsvContentlist);

        return relparent;
    }

    /**
     * Builds a vertical card stacking the poster, the title and the release year.
     */
    private LinearLayout createMovieCard(final List<MovieItem> movs,final int position){
        LinearLayout movieCard = new LinearLayout(this);
        final ImageView imgv = new ImageView(this);
        int padding_in_dp = 5;
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 5dp to pixels with the screen density: at density 2.0 the padding is 10px on
        // each side.
        int padding_in_px = (int) (padding_in_dp * scale);
        movieCard.setPadding(padding_in_px,padding_in_px,padding_in_px,padding_in_px);
        movieCard.setOrientation(LinearLayout.VERTICAL);
        TextView txtv_title = new TextView(this);
        TextView txtv_year = new TextView(this);
        // The poster is sized from the screen width: with screenWidth 1080 it is 327 by 469 px
        // (1080/3.3 and 1080/2.3, truncated).
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (helper.screenWidth / 3.3), (int) (helper.screenWidth / 2.3));
        LinearLayout.LayoutParams lp_lyt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        imgv.setLayoutParams(lp);

        imgv.bringToFront();

        // On API 17 and below, the poster gets an 8px right margin through the same params object
        // it already holds.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lp.setMargins(0,0,8,0);
        }
        movieCard.setLayoutParams(lp_lyt);

        txtv_title.setText(movs.get(position).getName());
        txtv_title.setTextColor(Color.parseColor("#ffffff"));
        txtv_year.setTextColor(Color.parseColor("#dedede"));
        txtv_title.setGravity(Gravity.CENTER_VERTICAL);
        txtv_year.setGravity(Gravity.CENTER_VERTICAL);
        txtv_title.setTextSize(14);
        txtv_year.setTextSize(12);
        // Title and year share one params object whose width equals the poster width, so long text
        // ends in an ellipsis at the poster's edge.
        RelativeLayout.LayoutParams lptxt = new RelativeLayout.LayoutParams((int) (helper.screenWidth / 3.3),ViewGroup.LayoutParams.WRAP_CONTENT);
        lptxt.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        txtv_title.setLayoutParams(lptxt);
        txtv_year.setLayoutParams(lptxt);
        txtv_title.setLines(1);
        txtv_year.setLines(1);
        txtv_title.setEllipsize(TextUtils.TruncateAt.END);
        txtv_year.setEllipsize(TextUtils.TruncateAt.END);

        // Uses the first image, replaced by the last "poster" entry; the year comes from a
        // case-insensitive "Release Year" match.
        String posterUrl = movs.get(position).getImages().get(0).getImageUrl();
        for(int i=0; i < movs.get(position).getImages().size(); i++){
            if (movs.get(position).getImages().get(i).getImageType().equalsIgnoreCase("poster")) {
                posterUrl = movs.get(position).getImages().get(i).getImageUrl();
            }
        }
        for(int i = 0; i < movs.get(position).getMetadata().size(); i++ ) {
            if (movs.get(position).getMetadata().get(i).getField().equalsIgnoreCase("Release Year"))
                txtv_year.setText(movs.get(position).getMetadata().get(i).getValue());
        }

        Glide.with(getApplicationContext())
                .load((helper.IMAGE_BASE_URL +posterUrl))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(imgv);

        // Opening the new detail screen and then finishing this one keeps detail screens from
        // stacking up on the back stack.
        imgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MovieDetailActivity.this, MovieDetailActivity.class);
                intent.putExtra("movie", movs.get(position));
                intent.putExtra("menuElement", menuElement);
                startActivity(intent);
                finish();
            }
        });
        // FIT_XY stretches the loaded bitmap to fill the fixed poster size.
        imgv.setScaleType(ImageView.ScaleType.FIT_XY);
        movieCard.addView(imgv);
        movieCard.addView(txtv_title);
        movieCard.addView(txtv_year);

        return movieCard;
    }

    /**
     * Returns a fresh match-width, wrap-height params object on each call, so views never share
     * one.
     */
    private LinearLayout.LayoutParams matchWidthLinearParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private RelativeLayout.LayoutParams matchWidthRelativeParams() {
        return new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Goes through onBackPressed so the "splash" routing below also applies here.
     */
    public void closePage(View v) {
        onBackPressed();
    }

    /**
     * Status strings are compared exactly, except "CREATED", which ignores case. Any other status,
     * or an empty body, shows nothing. Network failures show the error toast.
     */
    Callback<AddListResponse> addToListCallBack = new Callback<AddListResponse>() {
        // "FOUND" means the movie is already in the list, "CREATED" means it was added, and
        // "FORBIDDEN" shows the error toast.
        @Override
        public void onResponse(Call<AddListResponse> call, Response<AddListResponse> response) {
            if (response.isSuccessful()){
                if (response.body() != null) {
                    if (response.body().getStatus().equals("FOUND")) {
                        Toast.makeText(MovieDetailActivity.this, helper.language.get("you_have_added"), Toast.LENGTH_SHORT).show();
                    } else if(response.body().getStatus().equalsIgnoreCase("CREATED")){
                        Toast.makeText(MovieDetailActivity.this, helper.language.get("added_list_success"), Toast.LENGTH_SHORT).show();
                    }else if (response.body().getStatus().equals("FORBIDDEN")) {
                        Toast.makeText(MovieDetailActivity.this, helper.language.get("an_error_has_occured"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else {
                // Any non-2xx response logs its code and message, then shows the generic error
                // toast.
                Log.d("QuestionsCallback", "Code: " + response.code() + " Message: " + response.message());
                Toast.makeText(MovieDetailActivity.this, helper.language.get("an_error_has_occured"), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<AddListResponse> call, Throwable t) {
            // Network or conversion failures print the stack trace before the error toast.
            t.printStackTrace();
            Toast.makeText(MovieDetailActivity.this, helper.language.get("an_error_has_occured"), Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onBackPressed() {
        // Only a "where" extra equal to "splash" opens MainActivity and finishes this screen; a
        // missing or different value uses the normal back behavior.
        if (getIntent().getStringExtra("where") == null)
            super.onBackPressed();
        else {
            if (getIntent().getStringExtra("where").equals("splash")) {
                Intent openMainActivity = new Intent(MovieDetailActivity.this, MainActivity.class);
                startActivity(openMainActivity);
                finish();
            }
            else
                super.onBackPressed();
        }

    }
}
