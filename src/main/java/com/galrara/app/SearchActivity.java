/*
 * Sends the typed text to the search service when the keyboard's search action fires and shows the
 * results in a grid, while each edit of two or more characters requests up to five suggestions for
 * the drop-down. Tapping a result does not open it directly: getItemById first fetches the full
 * item by id and then routes it by its first content type to the series screen, the movie screen
 * or HLS playback. The loading indicator is shown before a search and hidden by each search
 * callback. imgv_search is hidden while this screen is created and shown again in onPause.
 */
package com.galrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrara.app.adapter.AutoCompleteAdapter;
import com.galrara.app.adapter.SearchListAdapter;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.objects.requestObjects.AutoCompleteRequestObject;
import com.galrara.app.objects.requestObjects.SearchQueryRequestObject;
import com.galrara.app.objects.responseObjects.AutoCompleteResponseObject;
import com.galrara.app.objects.responseObjects.SearchItem;
import com.galrara.app.objects.responseObjects.SearchResponseObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activitiy class to search movies by text.
 * Text search screen with server-side autocomplete suggestions and a two-column grid of
 * results.
 */
public class SearchActivity extends BaseActivity {
    AutoCompleteTextView search_view;
    GridView grd_search_list;
    RelativeLayout main_wrapper;
    List<String> autoCompleteList = new ArrayList<>();
    /**
     * Suggestion objects from the latest autocomplete reply; cleared and refilled on each
     * successful response and shared with the drop-down adapter.
     */
    List<AutoCompleteResponseObject> autoCompleteObjects = new ArrayList<>();
    ArrayAdapter autoCompleteAdapter;
    /**
     * Backing list for the results grid, replaced in place on each successful search so the
     * adapter created in onCreate keeps seeing it.
     */
    ArrayList<SearchItem> search_item_list = new ArrayList<>();
    SearchListAdapter searchListAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_search;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any loading indicator on entry; this screen shows it again only when a search
        // starts.
        helper.hideLoading();
        main_wrapper = (RelativeLayout) findViewById(R.id.main_search_wrapper);
        main_wrapper.setPadding(0, actionBarHeight + 5, 0, 0);
        search_view = (AutoCompleteTextView) findViewById(R.id.autocomplete_search);
        search_view.setHint(helper.language.get("search"));
        // imgv_search stays hidden while this screen is in front and is restored in onPause.
        imgv_search.setVisibility(View.GONE);

        search_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text runs a search; returning
                // true consumes that action, while false leaves other actions to the default
                // handling.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) && (search_view.getText().toString().length() > 0)) {

                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is dismissed before the search so it does not stay over
                    // the results grid.
                    imm.hideSoftInputFromWindow(search_view.getWindowToken(), 0);
                    helper.showLoading();
                    getSearchResult();

                    return true;
                }

                return false;
            }
        });
        search_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Suggestions are requested from two characters on, one request per edit; typing
                // "ab" and then "abc" sends two requests.
                if (editable.length() > 1) {
                    getAutoComplete();
                }
            }
        });
        grd_search_list = (GridView) findViewById(R.id.grd_search_list);
        grd_search_list.setNumColumns(2);
        searchListAdapter = new SearchListAdapter(this, R.layout.search_movie_item, search_item_list);
        grd_search_list.setAdapter(searchListAdapter);

        grd_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchItem searchItem = search_item_list.get(position);
                // A result without a content type gets the error toast instead of a lookup, since
                // routing after the lookup depends on the type.
                if (searchItem.getContentType() == null) {
                    Toast.makeText(SearchActivity.this, helper.language.get("an_error_has_occured"), Toast.LENGTH_SHORT).show();
                } else {
                    getItemById(searchItem);
                }

            }
        });
    }
    // get the item by clicking on search result to open intent
    private void getItemById(final SearchItem searchItem) {
        // The search hit carries only an id; the full MovieItem fetched here is what the detail
        // screens receive in the "movie" extra.
        final Call<MovieItem> movieItemRequest = helper.vodafoneAPI.GetItemById(searchItem.getId());
        retrofit2.Callback<MovieItem> movieItemCallBack = new retrofit2.Callback<MovieItem>() {
            @Override
            public void onResponse(Call<MovieItem> call, Response<MovieItem> response) {
                // An empty reply does nothing; a failed request shows the error dialog.
                if ((response.body() != null) && (response.isSuccessful())) {
                    MovieItem movieItem = response.body();
                    // Only the first content type decides the route: containers open the series
                    // screen, movies open the movie screen, and anything else is played as HLS.
                    // An item with no content-type list gets the error toast instead.
                    if (movieItem.getContentTypes() == null) {
                        Toast.makeText(SearchActivity.this, helper.language.get("an_error_has_occured"), Toast.LENGTH_SHORT).show();
                    } else if (movieItem.getContentTypes().get(0).getName().equals("Container")) {
                        Intent intent = new Intent(SearchActivity.this, SerieDetailActivity.class);
                        intent.putExtra("movie", movieItem);
                        startActivity(intent);
                    } else if (movieItem.getContentTypes().get(0).getName().equals("Movie")) {
                        Intent intent = new Intent(SearchActivity.this, MovieDetailActivity.class);
                        intent.putExtra("movie", movieItem);
                        for (int i = 0; i < helper.appConfig.getAppMenu().size(); i++) {
                            if (helper.appConfig.getAppMenu().get(i).getType().equalsIgnoreCase("movie")) {
                                // Every app menu entry whose type is "movie", in any case,
                                // overwrites the same extra, so the last match wins; with none, no
                                // menuElement is added.
                                intent.putExtra("menuElement", helper.appConfig.getAppMenu().get(i));
                            }
                        }
                        startActivity(intent);
                    } else {
                        helper.getPlayLink(movieItem, helper.TYPE_HLS, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<MovieItem> call, Throwable t) {
                // A failed request shows an alert dialog with a localized title and message,
                // unlike the toast used for a missing content type.
                helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
            }
        };
        movieItemRequest.enqueue(movieItemCallBack);
    }
    // get search results to display
    private void getSearchResult() {
        SearchQueryRequestObject searchQueryRequestObject = new SearchQueryRequestObject();
        searchQueryRequestObject.setText(search_view.getText().toString());
        // Requests the first page, index 0, of up to 100 results in the current app language.
        searchQueryRequestObject.setPageSize(100);
        searchQueryRequestObject.setLanguage(helper.appLanguage);
        searchQueryRequestObject.setPageIndex(0);

        final Call<SearchResponseObject> getSearchRequest = helper.vodafoneAPI.GetItemResults(searchQueryRequestObject);
        retrofit2.Callback<SearchResponseObject> getSearchCallback = new retrofit2.Callback<SearchResponseObject>() {
            @Override
            public void onResponse(Call<SearchResponseObject> call, Response<SearchResponseObject> response) {
                if ((response.isSuccessful()) && (response.body() != null)) {
                    // Old results are cleared only on a successful reply, so a failed search
                    // leaves the previous results on screen.
                    search_item_list.clear();
                    for (int i = 0; i < response.body().getItems().size(); i++)
                        search_item_list.add(response.body().getItems().get(i));
                    searchListAdapter.notifyDataSetChanged();
                    helper.hideLoading();
                }
                // Also hidden here so the indicator goes away when the reply is unsuccessful or
                // has no body.
                helper.hideLoading();
            }

            @Override
            public void onFailure(Call<SearchResponseObject> call, Throwable t) {
                // A failure only hides the indicator; no message is shown.
                helper.hideLoading();
            }
        };

        getSearchRequest.enqueue(getSearchCallback);

    }

    private void getAutoComplete() {
        AutoCompleteRequestObject autoCompleteRequestObject = new AutoCompleteRequestObject();
        autoCompleteRequestObject.setLanguage(helper.appLanguage);
        // Asks for at most five suggestions, in the app language, for the full current text.
        autoCompleteRequestObject.setPageSize(5);
        autoCompleteRequestObject.setText(search_view.getText().toString());
        Call<List<AutoCompleteResponseObject>> getAutoCompleteRequest = helper.vodafoneAPI.AutoComplete(autoCompleteRequestObject);
        retrofit2.Callback<List<AutoCompleteResponseObject>> getAutoCompleteCallback = new retrofit2.Callback<List<AutoCompleteResponseObject>>() {
            @Override
            public void onResponse(Call<List<AutoCompleteResponseObject>> call, Response<List<AutoCompleteResponseObject>> response) {
                if ((response.isSuccessful()) && (response.body() != null)) {
                    // The object list is reset before refilling, since the drop-down adapter reads
                    // from it.
                    autoCompleteObjects.clear();
                    for (int i = 0; i < response.body().size(); i++) {
                        autoCompleteList.add(response.body().get(i).getName());
                        autoCompleteObjects.add(response.body().get(i));
                        // Called once per suggestion, so each reply builds a new adapter for every
                        // entry; the one from the last entry stays attached.
                        addAutoCompleteText(response.body().get(i).getName());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AutoCompleteResponseObject>> call, Throwable t) {
            }
        };
        getAutoCompleteRequest.enqueue(getAutoCompleteCallback);
    }

    private void addAutoCompleteText(String name) {
        // The adapter wraps the shared autoCompleteObjects list, so it shows every suggestion
        // added so far in this reply, not only the name passed in.
        AutoCompleteAdapter adp = new AutoCompleteAdapter(this, R.layout.single_autocomplete_item, autoCompleteObjects);
        adp.setItemClickCallback(new AutoCompleteAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(String searchText) {
                // Setting the text fires the TextWatcher again, so picking a suggestion of two or
                // more characters starts a new suggestion request.
                search_view.setText(searchText);
            }
        });

        search_view.showDropDown();
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so the drop-down can filter
        // from the first character.
        search_view.setThreshold(0);
        search_view.setAdapter(adp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restores imgv_search, which onCreate hid, when the screen is left.
        imgv_search.setVisibility(View.VISIBLE);
    }
}
