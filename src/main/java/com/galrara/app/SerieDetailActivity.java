/*
 * Shows one series' detail page. onCreate binds the views, reads the series from the intent extra
 * "movie" and stores it as helper.activeProgramItem; when it is present, openPage requests fuller
 * details and places an episodes fragment into frm_series. The detail callback passes the first
 * returned item to setSerieDetail. That method marks the favorite, like and dislike icons from the
 * helper's cached user lists, wires their clicks to addToList, loads both images with Glide and
 * fills the text fields from the item's metadata. addToList sends one list request and updates the
 * matching icon from the response status.
 */
package com.galrara.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrara.app.fragments.SerieEpisodesViewPagerFragment;
import com.galrara.app.objects.FilteredVideosItem;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.objects.userServiceObjects.AddListBody;
import com.galrara.app.objects.userServiceObjects.AddListResponse;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SerieDetailActivity extends BaseActivity {

    RelativeLayout main_wrapper;
    ImageView imgv_serie_wide;
    ImageView imgv_serie_poster;
    ImageView imgv_add_favorites;
    ImageView imgv_add_likes;
    ImageView imgv_add_dislikes;
    TextView txt_serie_name;
    TextView txt_serie_country;
    TextView txt_serie_smart_tag;
    TextView txt_serie_year;
    TextView txt_serie_duration;
    TextView txt_actors;
    TextView txt_director;
    TextView txt_serie_description;
    TextView txt_tur;
    TextView txt_movie_type;

    FrameLayout frm_series;

    /**
     * Created and attached in openPage, which runs only when the intent carries a series.
     */
    SerieEpisodesViewPagerFragment serieEpisodesViewPagerFragment;
    /**
     * Series read from the intent extra "movie". It stays null when the extra is absent, and then
     * openPage never runs and no detail request is made.
     */
    MovieItem movie = null;

    /**
     * These containers keep their layout visibility until setSerieDetail finds a non-empty year or
     * rating and shows the matching one; view_serie_country is looked up but never changed here.
     */
    View view_serie_country;
    View view_serie_smart_tag;
    View view_serie_year;

    @Override
    public int getLayout() {
        return R.layout.activity_serie_detail;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Setting locale
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null);
        helper.activeProgramItem = movie;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared toolbar is hidden. closePage and sharePage take a View, the signature used by
        // click handlers bound from the layout.
        toolbar.setVisibility(View.GONE);



        imgv_serie_wide = (ImageView)findViewById(R.id.imgv_serie_wide);
        imgv_serie_poster = (ImageView)findViewById(R.id.imgv_serie_poster);
        txt_serie_name = (TextView)findViewById(R.id.txt_serie_name);
        txt_serie_country = (TextView)findViewById(R.id.txt_serie_country);
        txt_serie_smart_tag = (TextView)findViewById(R.id.txt_serie_smart_tag);
        txt_serie_year = (TextView)findViewById(R.id.txt_serie_year);
        txt_serie_duration = (TextView)findViewById(R.id.txt_serie_duration);
        txt_actors = (TextView)findViewById(R.id.txt_actors);
        txt_director = (TextView)findViewById(R.id.txt_director);
        txt_serie_description = (TextView)findViewById(R.id.txt_serie_description);
        txt_tur = (TextView)findViewById(R.id.txt_tur);
        txt_movie_type = (TextView)findViewById(R.id.txt_movie_type);
        txt_movie_type.setText(helper.language.get("movie_type"));

        imgv_add_favorites = (ImageView)findViewById(R.id.imgv_add_favorites);
        imgv_add_likes = (ImageView)findViewById(R.id.imgv_add_likes);
        imgv_add_dislikes = (ImageView)findViewById(R.id.imgv_add_dislikes);


        view_serie_country = (View)findViewById(R.id.view_serie_country);
        view_serie_smart_tag = (View)findViewById(R.id.view_serie_smart_tag);
        view_serie_year = (View)findViewById(R.id.view_serie_year);


        // User lists are requested before the series is read. setSerieDetail later scans
        // helper.myList, myLiked and myDisLiked to choose the icon states.
        helper.loadUserLists();

        movie = getIntent().getParcelableExtra("movie");
        helper.activeProgramItem = movie;

        if(movie != null){
            openPage();
        }
    }

    /**
     * The detail request is enqueued and returns at once. The fragment transaction and hideLoading
     * therefore run before any response arrives, so the loading indicator is gone while the detail
     * fields are still unfilled.
     */
    private void openPage(){
        getSerieDetail();
        helper.createVodafoneAPI();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        serieEpisodesViewPagerFragment = SerieEpisodesViewPagerFragment.newInstance(SerieDetailActivity.this, movie);
        // replace removes any fragment already in frm_series before adding the new episodes
        // fragment, which is built from the same intent series.
        fragmentTransaction.replace(R.id.frm_series, serieEpisodesViewPagerFragment);
        fragmentTransaction.commit();


        helper.hideLoading();
    }


    /**
     * Routes through onBackPressed, so the close button follows the same "where" rules as the
     * system back key.
     */
    public void closePage(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A missing "where" extra takes the normal back path. Checking for null first keeps the
        // equals call below from throwing.
        if(getIntent().getStringExtra("where") == null){
            super.onBackPressed();
            return;
        }
        // "splash" means the page was opened from launch. Back then starts MainActivity and
        // finishes this page, so the user lands on the main screen rather than on whatever lies
        // below in the back stack.
        if(getIntent().getStringExtra("where").equals("splash")){
            Intent intent = new Intent(SerieDetailActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent whose subject and chooser title come from the
     * language table and whose text is the series name plus a share link carrying its id. It reads
     * the intent series, so it needs movie to be non-null.
     */
    public void sharePage(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, helper.language.get("share_text1"));
        sendIntent.putExtra(Intent.EXTRA_TEXT, movie.getName() +  " https://streaming.example/share.html?isSerie=true&movie_id=" + movie.getId());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, helper.language.get("share")));
    }

    public void getActiveSeason(View view) {

    }


    /**
     * Requests one item of content type "5" from the first category of the series and fills the
     * page from the first item returned. An empty result or an error response leaves the page blank. A
     * failure is only printed to the log. The call assumes the category list has at least one
     * entry.
     */
    public void getSerieDetail(){
        Callback<FilteredVideosItem> serieDetailCallBack = new Callback<FilteredVideosItem>() {
            @Override
            public void onResponse(Call<FilteredVideosItem> call, Response<FilteredVideosItem> response) {
                if (response.isSuccessful()) {
                    if(response.body() != null && response.body().getItems().size() > 0){
                        setSerieDetail(response.body().getItems().get(0));
                    }

                }else {
                    Log.d("QuestionsCallback", "Code: " + response.code() + " Message: " + response.message());
                }

            }
            @Override
            public void onFailure(Call<FilteredVideosItem> call, Throwable t) {
                t.printStackTrace();
            }
        };


        // The category id is turned into a string by concatenating it with an empty string.
        helper.vodafoneAPI.GetFilteredVideos("" + movie.getCategory().get(0).getId(), "5", "1", "0", null, null, null, null, helper.appLanguage, null, null).enqueue(serieDetailCallBack);



    }




    /**
     * Receives the item fetched by getSerieDetail, not the intent series. The list lookups, click
     * handlers and displayed fields all use this fetched item's id and data.
     */
    private void setSerieDetail(final MovieItem movieItem){



        // Each loop compares list entries' content ids with the item id as text, ignoring case,
        // and switches the icon to its selected drawable on a match. The loops never reset an
        // icon, so an unmatched icon keeps its layout drawable.
        for(int i = 0; i < helper.myList.size(); i++){
            if(helper.myList.get(i).getContentId().equalsIgnoreCase(movieItem.getId().toString())){
                imgv_add_favorites.setImageResource(R.drawable.ic_add_selected);
            }

        }
        for(int i = 0; i < helper.myLiked.size(); i++){
            if(helper.myLiked.get(i).getContentId().equalsIgnoreCase(movieItem.getId().toString())){
                imgv_add_likes.setImageResource(R.drawable.ic_thumb_up_selected);
            }

        }
        for(int i = 0; i < helper.myDisLiked.size(); i++){
            if(helper.myDisLiked.get(i).getContentId().equalsIgnoreCase(movieItem.getId().toString())){
                imgv_add_dislikes.setImageResource(R.drawable.ic_thumb_down_selected);
            }

        }

        // The three click handlers work the same way. With no user id they show the login toast
        // and send nothing. Otherwise they build a body from the item id, the user id as text, the
        // list name and the helper's public key, and pass the same name to addToList as the type
        // that picks the icon.
        imgv_add_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(helper.user.getId() == null){

                    Toast.makeText(getApplicationContext(), helper.language.get("you_must_login_action"), Toast.LENGTH_SHORT).show();

                }else{
                    AddListBody addListBody = new AddListBody();
                    addListBody.setContentId(movieItem.getId().toString());
                    addListBody.setUserId(helper.user.getId() + "");
                    addListBody.setName("favorites");
                    addListBody.setPublicKey(helper.USER_API_PUBLIC_KEY);

                    addToList("favorites", addListBody);
                }
            }
        });

        imgv_add_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(helper.user.getId() == null){

                    Toast.makeText(getApplicationContext(), helper.language.get("you_must_login_action"), Toast.LENGTH_SHORT).show();

                }else{
                    AddListBody addListBody = new AddListBody();
                    addListBody.setContentId(movieItem.getId().toString());
                    addListBody.setUserId(helper.user.getId() + "");
                    addListBody.setName("liked");
                    addListBody.setPublicKey(helper.USER_API_PUBLIC_KEY);

                    addToList("liked", addListBody);
                }

            }
        });
        imgv_add_dislikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(helper.user.getId() == null){

                    Toast.makeText(getApplicationContext(), helper.language.get("you_must_login_action"), Toast.LENGTH_SHORT).show();

                }else{
                    AddListBody addListBody = new AddListBody();
                    addListBody.setContentId(movieItem.getId().toString());
                    addListBody.setUserId(helper.user.getId()  + "");
                    addListBody.setName("disliked");
                    addListBody.setPublicKey(helper.USER_API_PUBLIC_KEY);

                    addToList("disliked", addListBody);
                }

            }
        });


        // Both images start as the first entry. The scan then replaces the poster with any
        // "poster" entry and the wide image with any "thumbnail" entry, and the last match wins.
        // For example, images [banner A, poster B, thumbnail C] give poster B and wide C, while
        // [thumbnail T] alone gives T for both. With no images, both strings stay empty.
        String wideImage = "";
        String posterImage = "";

        if (movieItem.getImages() != null && !movieItem.getImages().isEmpty()) {
            wideImage = helper.IMAGE_BASE_URL + movieItem.getImages().get(0).getImageUrl();
            posterImage = helper.IMAGE_BASE_URL + movieItem.getImages().get(0).getImageUrl();

            for (int x = 0; x < movieItem.getImages().size(); x++) {
                if (movieItem.getImages().get(x).getImageType().equalsIgnoreCase("poster")) {
                    posterImage = helper.IMAGE_BASE_URL + movieItem.getImages().get(x).getImageUrl();
                } else  if (movieItem.getImages().get(x).getImageType().equalsIgnoreCase("thumbnail")) {
                    wideImage = helper.IMAGE_BASE_URL + movieItem.getImages().get(x).getImageUrl();
                }
            }

        }

        // The wide image is center-cropped to fill its view and the poster is fit inside its own.
        // DiskCacheStrategy.SOURCE caches the original download rather than the resized result.
        Glide.with(context).load(wideImage)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(imgv_serie_wide);

        Glide.with(context).load(posterImage)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .into(imgv_serie_poster);

        txt_serie_name.setText(movieItem.getName());


        String actors = "";
        String director = "";

        // Metadata entries are matched by namespace. The director check ignores case, while the
        // other namespaces must match exactly. "release" and "rating" overwrite the text on each
        // match, so the last entry wins. Each "genre" adds a chip. "cast" and "director" values
        // accumulate with a trailing space, so cast entries "A" and "B" give "A B ". A null
        // metadata list would throw here.
        for(int i = 0; i < movieItem.getMetadata().size(); i++){

            if(movieItem.getMetadata().get(i).getNameSpace().equals("release")){
                txt_serie_year.setText(movieItem.getMetadata().get(i).getValue());
                if(txt_serie_year.getText().length() > 0){
                    view_serie_year.setVisibility(View.VISIBLE);
                }

            }
            else if(movieItem.getMetadata().get(i).getNameSpace().equals("genre")){
                addSerieGenre(movieItem.getMetadata().get(i).getValue())  ;
            }
            else if(movieItem.getMetadata().get(i).getNameSpace().equals("cast")){
                actors = actors + movieItem.getMetadata().get(i).getValue()  + " ";
            }
            else if(movieItem.getMetadata().get(i).getNameSpace().equalsIgnoreCase("director")){
                director = director + movieItem.getMetadata().get(i).getValue() + " ";
            }
            else if(movieItem.getMetadata().get(i).getNameSpace().equals("rating")){
                txt_serie_smart_tag.setText(movieItem.getMetadata().get(i).getValue());
                if(txt_serie_smart_tag.getText().length() > 0){
                    view_serie_smart_tag.setVisibility(View.VISIBLE);
                }
            }
        }


        // The labels are bolded through Html.fromHtml. When no cast or director entries exist,
        // only the bold label and colon are shown.
        txt_actors.setText(Html.fromHtml("<b>" + helper.language.get("actors") + ":</b> " + actors));
        txt_serie_description.setText(movieItem.getDescription());
        txt_director.setText(Html.fromHtml("<b>" + helper.language.get("director") + ":</b> " + director));


    }




    /**
     * One endpoint toggles membership. "FOUND" means the item was already in the list, so it is
     * removed locally and the icon is reset. "CREATED" marks the icon as selected. Any other
     * status is ignored, and a network failure shows the error toast.
     */
    private void addToList(final String type, final AddListBody addListBody){

        // The type string only selects which icon changes. A type other than the three list names
        // changes no icon, but the status toast still appears.
        Callback<AddListResponse> addToListCallBack = new Callback<AddListResponse>() {
            @Override
            public void onResponse(Call<AddListResponse> call, Response<AddListResponse> response) {
                if (response.isSuccessful()) {
                    if(response.body() != null) {


                        // "FOUND" is matched with exact case, while "CREATED" below is matched
                        // ignoring case.
                        if (response.body().getStatus().equals("FOUND")) {
                            // The local removal receives the page's intent series alongside the
                            // request body, not the fetched item that supplied the body's content
                            // id.
                            helper.removeUserList(type,addListBody,  movie);
                            if(type.equalsIgnoreCase("favorites")){
                                imgv_add_favorites.setImageResource(R.drawable.ic_add);
                            }else if(type.equalsIgnoreCase("liked")){
                                imgv_add_likes.setImageResource(R.drawable.ic_thumb_up);
                            }else if(type.equalsIgnoreCase("disliked")){
                                imgv_add_dislikes.setImageResource(R.drawable.ic_thumb_down);
                            }

                            Toast.makeText(SerieDetailActivity.this, helper.language.get("you_have_added"), Toast.LENGTH_SHORT).show();

                        }
                        else if(response.body().getStatus().equalsIgnoreCase("CREATED")){


                            if(type.equalsIgnoreCase("favorites")){
                                imgv_add_favorites.setImageResource(R.drawable.ic_add_selected);
                            }else if(type.equalsIgnoreCase("liked")){
                                imgv_add_likes.setImageResource(R.drawable.ic_thumb_up_selected);
                            }else if(type.equalsIgnoreCase("disliked")){
                                imgv_add_dislikes.setImageResource(R.drawable.ic_thumb_down_selected);
                            }

                            Toast.makeText(SerieDetailActivity.this, helper.language.get("added_list_success"), Toast.LENGTH_SHORT).show();

                        }else if(response.body().getStatus().equals("FORBIDDEN")){
                            Toast.makeText(SerieDetailActivity.this, helper.language.get("an_error_has_occured"), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    // A non-2xx response logs the code and message and shows the error toast, the
                    // same toast a network failure shows.
                    Log.d("QuestionsCallback", "Code: " + response.code() + " Message: " + response.message());
                    Toast.makeText(SerieDetailActivity.this, helper.language.get("an_error_has_occured"), Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(Call<AddListResponse> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(SerieDetailActivity.this, helper.language.get("an_error_has_occured"), Toast.LENGTH_SHORT).show();
            }
        };

        helper.vodafoneUserAPI.add_to_list(addListBody).enqueue(addToListCallBack);



    }

    /**
     * Looks up the wrapper on each call and appends a single-line text chip. The margin and
     * padding values are raw pixels. Nothing clears the wrapper, so every call adds another chip.
     */
    private void addSerieGenre(String genre){
        LinearLayout serie_genres_wrapper = (LinearLayout) findViewById(R.id.serie_type_wrapper);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tv = new TextView(this);
        lparams.setMargins(10, 0, 10, 0);
        tv.setLayoutParams(lparams);
        tv.setMaxLines(1);
        tv.setText(genre);
        tv.setBackgroundResource(R.drawable.edt_login_background);
        tv.setPadding(15, 5, 15, 5);
        serie_genres_wrapper.addView(tv);
    }

}
