/*
 * Builds the home screen from server data: an image slider at the top, one titled horizontal row
 * for each list in the "global" list group, and, for a logged-in user, a "continue watching" row.
 * Every request is sent asynchronously through retrofit callbacks. Each row gets an empty vertical
 * container whose view id is its key plus 5000, and the reply handler later finds that container
 * by id to add a heading and a RecyclerView. A local broadcast receiver, active between onResume
 * and onPause, turns push messages into a system notification that opens the splash screen. Back
 * press closes the drawer or asks before leaving.
 */
package com.galrara.app;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.galrara.app.adapter.CustomVideoListAdapter;
import com.galrara.app.adapter.MainMovieItemAdapter;
import com.galrara.app.adapter.MainSerieAdapter;
import com.galrara.app.config.Config;
import com.galrara.app.objects.BlockListItem;
import com.galrara.app.objects.ListGroupsItem;
import com.galrara.app.objects.MainMenu;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.objects.userServiceObjects.GetListBody;
import com.galrara.app.objects.userServiceObjects.Unfinished;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * helper, context and createAppMenu are not declared here, so they come from BaseActivity.
 */
public class MainActivity extends BaseActivity {
    /**
     * onCreate looks up views right after super.onCreate, so this layout must already be inflated
     * by the base class at that point.
     */
    public int getLayout() {return R.layout.activity_main;}
    private SliderLayout mSlider;
    RelativeLayout main_wrapper;
    /**
     * Starts at zero each time the activity is created; only the callbacks in getData change it.
     */
    int finishedBlockRequests = 0;
    /**
     * Index of the next unfinished entry to fetch in getContinueWatchingListItems; it is not reset
     * anywhere in this class.
     */
    int continueWatchIndex = 0;
    boolean is_checked_unfinish;

    CustomVideoListAdapter customVideoListAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        createAppMenu();
        // Registered on every resume and unregistered in onPause, so it is registered once at a time.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadCastReceiver, new IntentFilter("registrationComplete"));
        // The same receiver also takes this second filter, but onReceive acts only on the push
        // action, so "registrationComplete" broadcasts arrive and are ignored.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadCastReceiver, new IntentFilter(Config.STR_PUSH));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A single unregister call removes the receiver from both filters it was registered with
        // in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadCastReceiver);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main_wrapper = (RelativeLayout) findViewById(R.id.main_wrapper);
        String country = context.getResources().getConfiguration().locale.getCountry();
        System.out.print(country);
        mSlider = (SliderLayout)findViewById(R.id.mSlider);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Left_Bottom);
        PagerIndicator pIndicator = (PagerIndicator) findViewById(R.id.custom_indicator2);
        mSlider.setCustomIndicator(pIndicator);
        // Starts the slider request; slides are added later, when the reply arrives.
        getSliderData();

        printKeyHash();

        // Starts the chain: list groups, then the lists of the "global" group, then the items of
        // each list.
        mainDatas();

        // Users without an id get no continue-watching row; getUnfinishedList repeats this check.
        if(helper.user.getId() != null) {
            checkUnfinished();
        }

        // Created here and first registered in onResume, which Android runs after onCreate, so the
        // field is never null when registered.
        mRegistrationBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Config.STR_PUSH)) {
                    String message = intent.getStringExtra("message");
                    showNotification(message);

                }
            }
        };
    }

    private BroadcastReceiver mRegistrationBroadCastReceiver;

    /**
     * Builds an auto-cancelling notification titled with the app label and showing the pushed
     * text; tapping it launches SplashActivity.
     */
    private void showNotification(String message) {
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every push instead
        // of creating a new one each time.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setAutoCancel(true).setDefaults(android.app.Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getApplicationInfo().loadLabel(context.getPackageManager())).setContentText(message).setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new push replace the previous notification rather than stack
        // under it.
        notificationManager.notify(1, builder.build());
    }

    private void checkUnfinished() {

        getUnfinishedList();

    }

    /**
     * Asks the user API for the user's "unfinished" list, stores it in helper.unfinishedItems and,
     * when it has entries, starts the item-by-item fetch; an empty list, null body or network
     * failure adds no row.
     */
    public void getUnfinishedList(){
        if(helper.user.getId() != null){
            GetListBody getListBody = new GetListBody();
            getListBody.setPublicKey(helper.USER_API_PUBLIC_KEY);
            getListBody.setUserId(helper.user.getId().toString());
            // Only the first page is requested, so at most 1000 unfinished entries are read.
            getListBody.setPage_length(1000);
            getListBody.setPage_index(1);
            getListBody.setName("unfinished");
            helper.vodafoneUserAPI.get_list(getListBody).enqueue(new Callback<List<Unfinished>>() {
                @Override
                public void onResponse(Call<List<Unfinished>> call, Response<List<Unfinished>> response) {

                    if (response.body() != null) {
                        helper.unfinishedItems = response.body();
                        if (helper.unfinishedItems.size() > 0){
                            // The container is appended when this reply arrives, so its place
                            // among the list rows depends on which replies come back first.
                            addViewOnMainScreen(createBlockLayout(continueBlockId));
                            getContinueWatchingListItems();
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<Unfinished>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Kept apart from the row positions 0, 1, 2… used by getData: this block's view id is 5500,
     * while rows use 5000 plus their position, so the two do not clash while there are fewer than
     * 500 rows.
     */
    int continueBlockId = 500;

    /**
     * Fetched items, appended in the order of the unfinished list; an item whose request fails is
     * simply absent.
     */
    ArrayList<MovieItem> list_movie_item = new ArrayList<>();

    private void getContinueWatchingListItems(){
        // This walks the unfinished list one item at a time: each reply calls this
        // method again, and the list is built only once the index reaches the end. A request that
        // fails or returns a non-success code skips only its item.
        if (helper.unfinishedItems.size() > continueWatchIndex) {
            Unfinished unfinished = helper.unfinishedItems.get(continueWatchIndex);

            final Callback<MovieItem> getItemByIdCallBack = new Callback<MovieItem>() {
                @Override
                public void onResponse(Call<MovieItem> call, Response<MovieItem> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            list_movie_item.add(response.body());
                        }
                        getContinueWatchingListItems();
                    } else {
                        Log.d("QuestionsCallback","Code: " + response.code() + " Message: " + response.message());
                        getContinueWatchingListItems();
                    }
                }

                @Override
                public void onFailure(Call<MovieItem> call, Throwable t) {
                    t.printStackTrace();
                    getContinueWatchingListItems();
                }
            };

            helper.vodafoneAPI.GetItemById(unfinished.getContentId()).enqueue(getItemByIdCallBack);
            // The index moves on as soon as the request is queued, before its reply. With two
            // entries: the first call queues entry 0 (index 1), its reply queues entry 1 (index
            // 2), and the next reply finds 2 > 2 false and builds the row.
            continueWatchIndex++;
        }else{
            if(helper.unfinishedItems.size() > 0) {
                // Same id, 500 + 5000 = 5500, as the container added in getUnfinishedList.
                LinearLayout linearLayout = (LinearLayout) findViewById(continueBlockId+5000);
                linearLayout.addView(CreateText(helper.language.get("continue_watching")));
                linearLayout.addView(CreateRecyclerMovieList(list_movie_item));
            }
        }
    }

    /**
     * Every group whose name equals "global", ignoring case, triggers its own getListByGroup call;
     * a null body or a failure leaves the screen without list rows.
     */
    public void mainDatas() {
        helper.vodafoneAPI.GetListGroups().enqueue(new Callback<List<ListGroupsItem>>() {
            @Override
            public void onResponse(Call<List<ListGroupsItem>> call, Response<List<ListGroupsItem>> response) {

                if (response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {

                        if (response.body().get(i).getName().equalsIgnoreCase("global")) {
                            getListByGroup(response.body().get(i));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ListGroupsItem>> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the group id with the sort options and tags of the main-menu entries typed
     * "blocklist". The map keys are shared, so with several such entries a later one overwrites
     * the sort keys and the tag slots it reaches.
     */
    private void getListByGroup(final ListGroupsItem listGroupsItem){

        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("listGroupId", listGroupsItem.getID().toString());
        for(int i = 0; i < helper.appConfig.getMainMenu().size(); i++){
            MainMenu mainMenu = helper.appConfig.getMainMenu().get(i);
            if(mainMenu.getType().equalsIgnoreCase("blocklist")) {
                parameters.put("sortType", mainMenu.getParamForRequest().getSortOption());
                parameters.put("sortDirection", mainMenu.getParamForRequest().getSortDirection());
                // Slot 0 takes the language tag whenever a blocklist entry exists, which is why
                // the configured tags start at slot 1.
                parameters.put("Tags[0]", "lang:" + helper.appLanguage);
                for (int j = 0; j < mainMenu.getParamForRequest().getTags().size(); j++) {
                    String tag = mainMenu.getParamForRequest().getTags().get(j);
                    int tagPosition = j + 1;
                    // For configured tags ["a", "b"] this gives Tags[1]=a and Tags[2]=b.
                    parameters.put("Tags[" + tagPosition + "]", tag);
                }
            }
        }

        helper.vodafoneAPI.GetListsByGroupId(parameters).enqueue(new Callback<List<ListGroupsItem>>() {
            @Override
            public void onResponse(Call<List<ListGroupsItem>> call, Response<List<ListGroupsItem>> response) {
                if (response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // The index becomes the row's position, and getData appends the container
                        // at once, so rows appear in response order whatever order their item
                        // replies return in.
                        getData(response.body().get(i), i);
                    }
                }
            }
            @Override
            public void onFailure(Call<List<ListGroupsItem>> call, Throwable t) {

            }
        });
    }

    /**
     * Picks the slider's list id from the main-menu entry typed "slider" (tablet or mobile value;
     * the last such entry wins), then adds one slide per returned item with its poster image.
     * Clicking a slide opens that item's detail screen.
     */
    private void getSliderData(){

        retrofit2.Callback<List<BlockListItem>> listCallBack = new retrofit2.Callback<List<BlockListItem>>() {
            @Override
            public void onResponse(Call<List<BlockListItem>> call, Response<List<BlockListItem>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A final local copy lets the click listeners look items up by index after
                        // this callback has returned.
                        final List<BlockListItem> data = new ArrayList<BlockListItem>();
                        data.addAll(response.body());
                        for(int i = 0; i < data.size(); i++) {
                            final DefaultSliderView defaultSliderView = new DefaultSliderView(MainActivity.this);
                            defaultSliderView
                                    .image(helper.IMAGE_BASE_URL + data.get(i).getPoster())
                                    .setScaleType(BaseSliderView.ScaleType.Fit);
                            // the slide index is kept in the description to look the item up on click
                            defaultSliderView.description(""+i);

                            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    // The description is parsed back into the slide's index: the
                                    // third slide holds "2" and opens data.get(2).
                                    getSerieDetail(data.get(Integer.parseInt(defaultSliderView.getDescription())));
                                }
                            });
                            mSlider.addSlider(defaultSliderView);
                        }
                    }
                } else {
                    Log.d("QuestionsCallback","Code: " + response.code() + " Message: " + response.message());
                }
                // The loading indicator is hidden once the reply is handled, on success and error
                // codes alike, and in onFailure as well.
                helper.hideLoading();
            }

            @Override
            public void onFailure(Call<List<BlockListItem>> call, Throwable t) {
                t.printStackTrace();
                helper.hideLoading();
            }
        };
        // Used only when no main-menu entry has the type "slider".
        String sliderId = "6";
        for(int i = 0; i < helper.appConfig.getMainMenu().size(); i++){
            if(helper.appConfig.getMainMenu().get(i).getType().equalsIgnoreCase("slider")) {
                if (helper.isTablet()) {
                    sliderId = helper.appConfig.getMainMenu().get(i).getParamForRequest().getTablet();
                } else {
                    sliderId = helper.appConfig.getMainMenu().get(i).getParamForRequest().getMobile();
                }
            }
        }
        helper.vodafoneAPI.GetListItemsByListId(sliderId).enqueue(listCallBack);
    }

    /**
     * Fetches the full item by its id and opens SerieDetailActivity with it as the "movie" extra,
     * which requires MovieItem to be Serializable or Parcelable. A null body does nothing, and a
     * network failure shows a localized error alert.
     */
    private void getSerieDetail(BlockListItem blockListItem){
        helper.vodafoneAPI.GetItemById(""+blockListItem.getItemId()).enqueue(new Callback<MovieItem>() {
            @Override
            public void onResponse(Call<MovieItem> call, Response<MovieItem> response) {
                if (response.body() != null) {
                    Intent intent = new Intent(context, SerieDetailActivity.class);
                    intent.putExtra("movie",response.body());
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<MovieItem> call, Throwable t) {
                helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
            }
        });
    }

    /**
     * Logs the Base64 SHA-1 digest of each signing certificate of the named package under the tag
     * KEY_HASH. Any exception, including a missing package, is swallowed so that onCreate carries
     * on.
     */
    private void printKeyHash() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.mysatgo.app", PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KEY_HASH", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * The container is added before the request is sent, so rows keep their list order on screen.
     * On success, the list name and a horizontal row are added; an error code or a null body
     * leaves the container empty.
     */
    public void getData(final ListGroupsItem listGroupsItem, final int position) {
        addViewOnMainScreen(createBlockLayout(position));
        final Callback<List<BlockListItem>> getListItemsCallBack = new Callback<List<BlockListItem>>() {
            @Override
            public void onResponse(Call<List<BlockListItem>> call, final Response<List<BlockListItem>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Position 2 finds view id 5002, the container created at the start of
                        // this call.
                        LinearLayout linearLayout = (LinearLayout) findViewById(position+5000);
                        linearLayout.addView(CreateText(listGroupsItem.getName()));
                        linearLayout.addView(CreateRecyclerList(response.body()));
                    }

                    // finishedBlockRequests goes up once for every request that finishes, whatever the outcome.
                    finishedBlockRequests++;
                }else{
                    finishedBlockRequests++;
                    Log.d("QuestionsCallback","Code: " + response.code() + " Message: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<List<BlockListItem>> call, Throwable t) {
                finishedBlockRequests++;
                t.printStackTrace();

            }
        };
        helper.vodafoneAPI.GetListItemsByListId(listGroupsItem.getID().toString()).enqueue(getListItemsCallBack);
    }

    /**
     * Full-width vertical holder for a heading and a row; the 5000 offset in its id is the key the
     * reply handlers use to find it again, e.g. position 0 gives 5000.
     */
    private View createBlockLayout(int position) {
        LinearLayout layoutItem = new LinearLayout(this);
        layoutItem.setId(position + 5000);
        layoutItem.setOrientation(LinearLayout.VERTICAL);
        layoutItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layoutItem;
    }

    /**
     * Bold white heading, 18 scaled pixels, padded 25 on the left.
     */
    private TextView CreateText(String txt) {
        TextView txtview = new TextView(this);
        txtview.setText(txt);
        txtview.setTextColor(Color.WHITE);
        txtview.setTypeface(null, Typeface.BOLD);
        txtview.setTextSize(18);
        txtview.setPadding(25,15,5,5);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,0,0,0);
        txtview.setLayoutParams(lp);
        return txtview;
    }

    /**
     * Horizontal row backed by MainSerieAdapter; nested scrolling is off so the outer vertical
     * scroll is not held up while the user scrolls the page.
     */
    private RecyclerView CreateRecyclerList(List<BlockListItem> movs) {
        RecyclerView recyclerMainList = new RecyclerView(this);
        recyclerMainList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recyclerMainList.setNestedScrollingEnabled(false);
        MainSerieAdapter adapter = new MainSerieAdapter(movs, this);
        recyclerMainList.setAdapter(adapter);
        return recyclerMainList;
    }

    /**
     * Same as CreateRecyclerList, but for MovieItem lists, as used by the continue-watching row.
     */
    private RecyclerView CreateRecyclerMovieList(List<MovieItem> movs) {
        RecyclerView recyclerMainList = new RecyclerView(this);
        recyclerMainList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recyclerMainList.setNestedScrollingEnabled(false);
        MainMovieItemAdapter adapter = new MainMovieItemAdapter(movs, this);
        recyclerMainList.setAdapter(adapter);
        return recyclerMainList;
    }

    /**
     * Appends a block to the scrolling column with a padding of 10 on each side.
     */
    private void addViewOnMainScreen(View item) {
        LinearLayout layoutScrollMain = (LinearLayout) findViewById(R.id.layoutScrollMain);
        // View.setNestedScrollingEnabled exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {layoutScrollMain.setNestedScrollingEnabled(false);}
        item.setPadding(10,10,10,10);
        layoutScrollMain.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        layoutScrollMain.addView(item);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    /**
     * super.onBackPressed is never called, so back either closes an open drawer or shows a
     * localized yes/no dialog in its place.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            AlertDialog alert = new AlertDialog.Builder(MainActivity.this).create();
            alert.setMessage(helper.language.get("do_you_want_exit"));
            alert.setButton(AlertDialog.BUTTON_POSITIVE, helper.language.get("yes"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Sending the launcher intent with NEW_TASK shows the home screen, and
                            // finish then removes this activity.
                            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                            homeIntent.addCategory( Intent.CATEGORY_HOME);
                            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(homeIntent);
                            finish();
                        }
                    });
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, helper.language.get("no"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }

    }

}
