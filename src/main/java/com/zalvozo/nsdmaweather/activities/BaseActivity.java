/*
 * Hosts the two navigation drawers shared by the app's screens: a left menu of news, map, gallery,
 * alert, video, language and login entries, and an end-side panel with a city search field and a
 * favourites list. onStart looks up every drawer view, builds the ordered label lists used for
 * highlighting, reads SharedPreferences, wires all click handlers and then builds the search and
 * favourites lists, so the screen must already have a layout holding these view ids. Typed search
 * text goes through getFilter, which answers from LocationDao and otherwise starts a JsonArrayApi
 * request whose reply comes back through onMessage, where it is parsed, stored locally and shown.
 * cityList, favourites, favouriteNames and the activity reference are the state shared by the
 * watcher, the filter, the network callback and updateFavourites. Menu clicks either start
 * NewsActivity with extras, when the registered activity is a MainActivity, or switch fragments in
 * place, when it is a NewsActivity.
 */
package com.zalvozo.nsdmaweather.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.View.DelayAutoCompleteTextView;
import com.zalvozo.nsdmaweather.adapter.SearchCityAdapter;
import com.zalvozo.nsdmaweather.adapter.SearchFavAdapter;
import com.zalvozo.nsdmaweather.api.JsonArrayApi;
import com.zalvozo.nsdmaweather.api.SendLogApi;
import com.zalvozo.nsdmaweather.application.AppController;
import com.zalvozo.nsdmaweather.database.LocationDao;
import com.zalvozo.nsdmaweather.listener.MessageCallback;
import com.zalvozo.nsdmaweather.locale.LocaleHelper;
import com.zalvozo.nsdmaweather.model.AlertInfo;
import com.zalvozo.nsdmaweather.model.DailyForecast;
import com.zalvozo.nsdmaweather.parser.CityJsonParser;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity implements Filterable, MessageCallback {

    static String currentScreen;
    /**
     * Static, so it is shared by every instance. onStart replaces it with a new TextView on each
     * start.
     */
    static TextView dummyView;
    /**
     * Static and reassigned by each setupSearchAndFavourites call, so the instance that ran that
     * call most recently owns the button that the watcher, the filter, onMessage and onPause all
     * toggle.
     */
    private static Button arrowButton;
    /**
     * Filled in onStart in a fixed order: eight news labels at indexes 0 to 7, then gallery 8,
     * INSAT 9, METEOSAT 10, lightning 11, pollution 12, alert 13 and video 14. Every
     * highlightNewsItem call relies on this order.
     */
    private final ArrayList<TextView> newsLabels = new ArrayList<TextView>();
    /**
     * Favourite entries shown in the favourites list. The same list object is handed to
     * SearchFavAdapter, and each change made here is followed by notifyDataSetChanged.
     */
    private final ArrayList<AlertInfo> favourites = new ArrayList<AlertInfo>();
    /**
     * Ordered en, hi, bn, mr, pa, ta, te, gu, kn, ml at indexes 0 to 9. The click handlers and the
     * onResume switch pass these same indexes to highlightLanguage.
     */
    private final ArrayList<TextView> languageLabels = new ArrayList<TextView>();
    /**
     * Stays null until setActivity is called. It serves as the Context for LocationDao, toasts and
     * the network listener, and its runtime type decides where menu clicks navigate.
     */
    private BaseActivity activity = null;
    private DrawerLayout drawerLayout;
    private LinearLayout favouriteLayout;
    private SearchCityAdapter searchAdapter = null;
    private SearchFavAdapter favouriteAdapter = null;
    private RecyclerView searchList;
    private RecyclerView favouriteSearchList;
    /**
     * Holds the current search results. It is replaced wholesale by publishResults and onMessage,
     * and cleared in place everywhere else, so the list object that SearchCityAdapter was built
     * with can stop being the one this field points at.
     */
    private List<DailyForecast> cityList;
    private LinearLayout mapInsatLayout;
    private LinearLayout mapMeteosatLayout;
    private LinearLayout mapLightningLayout;
    private LinearLayout mapPollutionLayout;
    private LinearLayout galleryLayout;
    private LinearLayout alertLayout;
    private LinearLayout langEnLayout;
    private LinearLayout langHiLayout;
    private LinearLayout langBnLayout;
    private LinearLayout langMrLayout;
    private LinearLayout langPaLayout;
    private LinearLayout langTaLayout;
    private LinearLayout langTeLayout;
    private LinearLayout langGuLayout;
    private LinearLayout langKnLayout;
    private LinearLayout langMlLayout;
    private LinearLayout newsLayout1;
    private LinearLayout newsLayout2;
    private LinearLayout newsLayout3;
    private LinearLayout newsLayout4;
    private LinearLayout newsLayout5;
    private LinearLayout newsLayout6;
    private LinearLayout newsLayout7;
    private LinearLayout newsLayout8;
    private TextView newsLabel1;
    private TextView newsLabel2;
    private TextView newsLabel3;
    private TextView newsLabel4;
    private TextView newsLabel5;
    private TextView newsLabel6;
    private TextView newsLabel7;
    private TextView newsLabel8;
    private TextView newsHeading;
    private TextView galleryHeading;
    private TextView mapHeading;
    private TextView alertHeading;
    private TextView videoHeading;
    private TextView mapInsatLabel;
    private TextView mapMeteosatLabel;
    private TextView mapLightningLabel;
    private TextView mapPollutionLabel;
    private TextView mapGalleryLabel;
    private TextView videoLabel;
    private TextView alertLabel;
    private TextView langEnLabel;
    private TextView langHiLabel;
    private TextView langBnLabel;
    private TextView langMrLabel;
    private TextView langPaLabel;
    private TextView langTaLabel;
    private TextView langTeLabel;
    private TextView langGuLabel;
    private TextView langKnLabel;
    private TextView langMlLabel;
    private TextView langHeading;
    private TextView favHeading;
    private SharedPreferences preferences;
    private ImageView clearButton;
    private DelayAutoCompleteTextView searchField;
    /**
     * Kept so that the next setupSearchAndFavourites call can remove the watcher that the previous
     * call added. Without this, each language change would stack one more watcher on the field.
     */
    private TextWatcher searchWatcher;
    /**
     * Starts as the immutable empty list. onStart swaps in an ArrayList before
     * setupSearchAndFavourites adds names to it; an add on the empty list would throw
     * UnsupportedOperationException.
     */
    private List<String> favouriteNames = Collections.emptyList();
    private TextView loginButton;
    /**
     * Saves the code under prefLanguage first, because applyLanguageText picks fonts from that
     * preference. It then forces a Locale built from the code into the configuration of the
     * LocaleHelper context's resources and relabels the menus.
     */
    private void switchLanguage(String language) {
        preferences.edit().putString("prefLanguage", language).apply();
        Context langContext = LocaleHelper.setLocale(BaseActivity.this, language);
        Locale locale = new Locale(language);
        Resources res = langContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
        applyLanguageText(language);
    }

    /**
     * Gives only the label at pos the highlight colour and resets every other label. For example,
     * pos 3 highlights the mr label. A pos outside 0 to 9 leaves all ten labels in the normal
     * colour.
     */
    private void highlightLanguage(int pos) {
        for (int i = 0; i < languageLabels.size(); i++) {
            if (i == pos)
                languageLabels.get(i).setTextColor(getResources().getColor(R.color.fevLocationText));
            else
                languageLabels.get(i).setTextColor(getResources().getColor(R.color.leftmenunormaltext));
        }
    }

    /**
     * Clears the results only when the search field is empty and every collaborator exists. This
     * lets the drawer-close handler reset the list without erasing results for text still in the
     * field. Any exception is reported through SendLogApi instead of being thrown.
     */
    private void refreshSearchResults() {
        try {
            if (searchField != null && searchField.getText().toString().equals("") && cityList != null && searchAdapter != null && arrowButton != null) {
                cityList.clear();
                searchAdapter.updateCities(cityList);
                if (cityList.size() > 0)
                    arrowButton.setVisibility(View.VISIBLE);
                else
                    arrowButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            SendLogApi.sendLog(e.getMessage(), "BaseActivity refreshRightSearch");
        }
    }

    /**
     * Rebuilds the favourites list and the city search list, and reinstalls the search field
     * listeners. It runs at the end of onStart and again after each language change.
     */
    private void setupSearchAndFavourites() {

        favouriteNames.clear();
        favourites.clear();
        // Each index read queries getFavouriteLocations again. Names go into favouriteNames, which
        // SearchCityAdapter receives, and the entries go into favourites, which SearchFavAdapter
        // receives.
        if (LocationDao.getFavouriteLocations(activity).size() > 0) {
            for (int i = 0; i < LocationDao.getFavouriteLocations(activity).size(); i++) {
                Log.i("BaseActivity", "LIST:   " + LocationDao.getFavouriteLocations(activity).get(i).getName());
                favouriteNames.add(LocationDao.getFavouriteLocations(activity).get(i).getName());
                favourites.add(LocationDao.getFavouriteLocations(activity).get(i));
            }
            favouriteAdapter = new SearchFavAdapter(favourites, activity);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            favouriteSearchList.setLayoutManager(mLayoutManager);
            favouriteSearchList.setItemAnimator(new DefaultItemAnimator());
            favouriteSearchList.setAdapter(favouriteAdapter);
            // The favourites section is only shown when there is at least one entry, and it is
            // hidden when the store returns none.
            if (favourites.size() > 0 && favouriteLayout.getVisibility() == View.GONE)
                favouriteLayout.setVisibility(View.VISIBLE);
        } else if (favouriteLayout.getVisibility() == View.VISIBLE)
            favouriteLayout.setVisibility(View.GONE);
        searchField = (DelayAutoCompleteTextView) findViewById(R.id.et_book_title);
        // A threshold of three characters matches performFiltering, which only searches when the
        // query is longer than two characters.
        searchField.setThreshold(3);
        searchField.setLoadingIndicator((android.widget.ProgressBar) findViewById(R.id.pb_loading_indicator));
        // A new adapter is built on every call, sharing the current cityList and favouriteNames
        // objects.
        searchAdapter = new SearchCityAdapter(activity, cityList, favouriteNames);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        searchList.setLayoutManager(mLayoutManager);
        searchList.setItemAnimator(new DefaultItemAnimator());
        searchList.setAdapter(searchAdapter);
        arrowButton = (Button) findViewById(R.id.arrow);

        // Add a TextWatcher to send a query request to populate suggestion list, in place of the
        // one an earlier call added
        searchField.removeTextChangedListener(searchWatcher);
        searchField.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs asynchronously, so the results arrive later in publishResults,
                // not before the checks below.
                getFilter().filter(s.toString());
                // Queries of 0 to 2 characters are below the search threshold, so stale results
                // are dropped at once. Otherwise a result list for "Pun" would stay visible after
                // deleting back to "Pu".
                if (s.length() == 0 || s.length() == 2 || s.length() == 1) {
                    cityList.clear();
                    searchAdapter.updateCities(cityList);
                }

                if (cityList.size() > 0)
                    arrowButton.setVisibility(View.VISIBLE);
                else
                    arrowButton.setVisibility(View.GONE);
                // The clear icon mirrors whether there is any text at all, whatever its length.
                if (s.length() > 0)
                    clearButton.setVisibility(View.VISIBLE);
                else
                    clearButton.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Pressing the keyboard action skips the local lookup and the length threshold,
                // and always queries the network when it is available. Any pending requests are
                // cancelled first, and the reply is delivered to onMessage through the activity
                // listener.
                if (actionId == searchField.getImeActionId()) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        clearButton.setVisibility(View.GONE);
                        searchField.showLoading();
                        AppController.getInstance().cancelPendingRequests();
                        JsonArrayApi api = new JsonArrayApi();
                        api.fetchJsonArray("https://forecast.example/media/getlocationslistapi.php?location=" + Uri.encode(searchField.getText().toString()));
                        api.setListener(activity);
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.Internet_off_alert_message), Toast.LENGTH_LONG).show();

                    }
                    // The action is reported as handled even when offline, so the keyboard does
                    // not also run its default action.
                    handled = true;
                }

                return handled;

            }
        });
        // Setting empty text fires the watcher with length 0, which clears the results, hides the
        // arrow and hides the clear icon. The explicit hide below repeats that last step.
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchField.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Null-checked because the login handler can call this before the drawer layout exists.
     */
    private void closeLeftDrawer() {
        if (drawerLayout != null) {
            Log.i("BaseActivity", "mDrawerLayout CloseDrawer");
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Every section entry follows one pattern. From a MainActivity it starts NewsActivity with the
     * fragment name, plus extras for some entries. From a NewsActivity it calls openFragment in
     * place and highlights that entry's index in newsLabels. In both cases the left drawer is then
     * closed, which requires drawerLayout to be non-null.
     */
    private void setupMenuClicks() {
        videoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("fragmentName", "Video");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(0, "VideoFragment");
                        // Index 14 is videoLabel in newsLabels.
                        highlightNewsItem(14);
                    }
                }

                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        mapInsatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("fragmentName", "SatelliteGalleryFragment");
                        // heading and type are passed as extras for the satellite fragment to
                        // read. The INSAT and METEOSAT entries differ only in these two extras and
                        // in the openFragment index.
                        intent.putExtra("heading", "Latest INSAT Satellite Image");
                        intent.putExtra("type", "insat");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(0, "SatelliteGalleryFragment");
                        // Index 9 is mapInsatLabel.
                        highlightNewsItem(9);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        mapMeteosatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("fragmentName", "SatelliteGalleryFragment");
                        intent.putExtra("heading", "Latest METEOSAT Satellite Image");
                        intent.putExtra("type", "meteosat");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(1, "SatelliteGalleryFragment");
                        // Index 10 is mapMeteosatLabel.
                        highlightNewsItem(10);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        mapLightningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("fragmentName", "MapFragment");
                        // The layerName value is sent exactly as spelled here, so whatever reads
                        // the extra must match this spelling.
                        intent.putExtra("layerName", "lightening");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(0, "MapFragment");
                        // Index 11 is mapLightningLabel. The map fragment gets index 0 for
                        // lightning and 1 for pollution.
                        highlightNewsItem(11);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        mapPollutionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("fragmentName", "MapFragment");
                        intent.putExtra("layerName", "pollution");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(1, "MapFragment");
                        // Index 12 is mapPollutionLabel.
                        highlightNewsItem(12);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("fragmentName", "GalleryFragment");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(0, "GalleryFragment");
                        // Index 8 is mapGalleryLabel, which sits right after the eight news
                        // labels.
                        highlightNewsItem(8);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        alertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("fragmentName", "AlertFragment");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(0, "AlertFragment");
                        // Index 13 is alertLabel.
                        highlightNewsItem(13);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        langEnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    // switchLanguage persists and applies the language. The highlight index must match
                    // langEnLabel's place in languageLabels.
                    switchLanguage("en");
                    highlightLanguage(0);

                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        langHiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    switchLanguage("hi");
                    highlightLanguage(1);
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        langBnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    switchLanguage("bn");
                    highlightLanguage(2);
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        langMrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    switchLanguage("mr");
                    highlightLanguage(3);
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        langPaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    switchLanguage("pa");
                    highlightLanguage(4);

                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        langTaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    switchLanguage("ta");
                    highlightLanguage(5);
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        langTeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    switchLanguage("te");
                    highlightLanguage(6);
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        langGuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    switchLanguage("gu");
                    highlightLanguage(7);
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        langKnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    switchLanguage("kn");
                    highlightLanguage(8);
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        langMlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    // Index 9 is the last entry of languageLabels.
                    switchLanguage("ml");
                    highlightLanguage(9);
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        newsLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        // The position extra and the openFragment index are the same 0 to 7 value,
                        // and it also equals the label's index in newsLabels.
                        intent.putExtra("position", 0);
                        intent.putExtra("fragmentName", "NewsFragment");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(0, "NewsFragment");
                        // Index 0 is newsLabel1.
                        highlightNewsItem(0);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        newsLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("position", 1);
                        intent.putExtra("fragmentName", "NewsFragment");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(1, "NewsFragment");
                        highlightNewsItem(1);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        newsLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("position", 2);
                        intent.putExtra("fragmentName", "NewsFragment");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(2, "NewsFragment");
                        highlightNewsItem(2);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        newsLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("position", 3);
                        intent.putExtra("fragmentName", "NewsFragment");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(3, "NewsFragment");
                        highlightNewsItem(3);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        newsLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("position", 4);
                        intent.putExtra("fragmentName", "NewsFragment");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(4, "NewsFragment");
                        highlightNewsItem(4);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        newsLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("position", 5);
                        intent.putExtra("fragmentName", "NewsFragment");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(5, "NewsFragment");
                        highlightNewsItem(5);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        newsLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("position", 6);
                        intent.putExtra("fragmentName", "NewsFragment");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(6, "NewsFragment");
                        highlightNewsItem(6);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        newsLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (activity instanceof MainActivity) {
                        Intent intent = new Intent(BaseActivity.this, NewsActivity.class);
                        intent.putExtra("position", 7);
                        intent.putExtra("fragmentName", "NewsFragment");
                        startActivity(intent);
                    } else if (activity instanceof NewsActivity) {
                        ((NewsActivity) activity).openFragment(7, "NewsFragment");
                        highlightNewsItem(7);
                    }
                }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        // The action depends on the button's literal text, which onStart sets to "Login" or
        // "Logout" from isUserAuthenticated. Any other text does nothing beyond closing the
        // drawer.
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                closeLeftDrawer();
                if (loginButton.getText().toString().equals("Login")) {
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing here removes this screen from the back stack once the login screen
                    // has started.
                    finish();
                } else if (loginButton.getText().toString().equals("Logout")) {
                    // Blanks the stored USERNAME and PASSWORD and clears the authenticated flag,
                    // each with its own asynchronous apply.
                    preferences.edit().putString("USERNAME", "").apply();
                    preferences.edit().putString("PASSWORD", "").apply();
                    preferences.edit().putBoolean("isUserAuthenticated", false).apply();
                    loginButton.setText("Login");
                    Toast.makeText(activity, "You successfully logout.", Toast.LENGTH_SHORT).show();
                    // Lets the hosting screen refresh its own login-dependent button now that the
                    // user is logged out.
                    if (activity != null) {
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).updateGotoButton();
                        } else if (activity instanceof NewsActivity) {
                            ((NewsActivity) activity).updateGotoButton();
                        }
                    }
                }
            }
        });
    }

    /**
     * Font set used when the saved language is English, and also unconditionally at the end of
     * onStart. Most labels get AppUtils' selected typeface, while the hi, bn, mr, pa and ta labels
     * keep the Khula light face. If any call throws, the labels after it keep their old face and
     * the error is logged.
     */
    private void applyLeftMenuFonts() {
        try {
            newsLabel1.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            newsLabel2.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            newsLabel3.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            newsLabel4.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            newsLabel5.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            newsLabel6.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            newsLabel7.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            newsLabel8.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            mapInsatLabel.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            mapMeteosatLabel.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            mapLightningLabel.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            mapPollutionLabel.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            mapGalleryLabel.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            videoLabel.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            alertLabel.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            langEnLabel.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            langTeLabel.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            langGuLabel.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            langKnLabel.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            langMlLabel.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            newsHeading.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            alertHeading.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            videoHeading.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            langHeading.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            mapHeading.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            galleryHeading.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));
            langHiLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
            langBnLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
            langMrLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
            langPaLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
            langTaLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
            favHeading.setTypeface(AppUtils.getLightTypeface(BaseActivity.this));
            searchField.setTypeface(AppUtils.getSelectedTypeface(BaseActivity.this));


        } catch (Exception e) {
            SendLogApi.sendLog(e.getMessage(), "BaseActivity setFontLeftMenu");
        }
    }

    /**
     * Font set used for every non-English language. Almost everything gets the Khula light face,
     * except the English label, which gets the plain light face. It has no try block of its own;
     * its only caller, applyLanguageText, catches and logs any failure.
     */
    private void applyDefaultFonts() {
        newsLabel1.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        newsLabel2.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));

        newsLabel3.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        newsLabel4.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));

        newsLabel5.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        newsLabel6.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));

        newsLabel7.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        newsLabel8.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));

        mapInsatLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        mapMeteosatLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        mapLightningLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        mapPollutionLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        mapGalleryLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        videoLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        alertLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));

        langEnLabel.setTypeface(AppUtils.getLightTypeface(BaseActivity.this));
        langHiLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        langBnLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));

        langMrLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        langPaLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));

        langTaLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        langTeLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));

        langGuLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        langKnLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        langMlLabel.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));

        newsHeading.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        alertHeading.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        videoHeading.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        langHeading.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        mapHeading.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        galleryHeading.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        favHeading.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));
        searchField.setTypeface(AppUtils.getKhulaLightTypeface(BaseActivity.this));

    }

    /**
     * Screens call this to register themselves. Until then, navigation clicks, highlight colouring
     * and the network listener have no target.
     */
    void setActivity(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    /**
     * Reply callback for the JsonArrayApi searches started by the filter or by the keyboard
     * action. The literal "ERROR" marks a failed request. Any other reply is parsed into cities,
     * and non-empty results are saved through LocationDao so that a later local search for the
     * same text can answer without the network.
     */
    @Override
    public void onMessage(String response) {
        searchField.hideLoading();
        clearButton.setVisibility(View.VISIBLE);
        if (response.equals("ERROR")) {
            Toast.makeText(activity, activity.getResources().getString(R.string.error_datafeteching), Toast.LENGTH_SHORT).show();
        } else {
            // Synchronized on this, like highlightNewsItem, so that replacing cityList and
            // updating the adapter happen as one step.
            synchronized (this) {
                cityList = CityJsonParser.parseCities(activity, response);
                if (cityList != null && !cityList.isEmpty())
                    LocationDao.insertLocations(activity, cityList);
                assert cityList != null;
                if (cityList.size() > 0)
                    arrowButton.setVisibility(View.VISIBLE);
                else
                    arrowButton.setVisibility(View.GONE);
                searchAdapter.updateCities(cityList);
            }
        }

    }

    /**
     * Update list of Favourite Locations when user Adds or Removes any location from it
     *
     * @param name     : Location name
     * @param priority : Location Priority
     * @param message  : ADD/REMOVE message for changing operational mode
     */
    void updateFavourites(String name, int priority, String message) {
        // The message selects the mode. With "add", the entry is put first when favourites already
        // exist; otherwise it is added as the only entry and the favourites adapter is built here,
        // because none may exist yet. With "remove", the name is dropped and then the first
        // favourite whose id equals priority is dropped, together with its own name. For example,
        // remove("A", 5) removes the entry with id 5 even if it is named "B". Any other message
        // only clears the search text, and a null message is caught and logged.
        try {
            if (message.equals("add")) {
                if (!favourites.isEmpty()) {
                    AlertInfo info = new AlertInfo();
                    info.setCurrent(false);
                    info.setId(priority);
                    info.setName(name);
                    favourites.add(0, info);
                    favouriteNames.add(0, name);
                    if (favourites.size() > 0 && favouriteLayout.getVisibility() == View.GONE)
                        favouriteLayout.setVisibility(View.VISIBLE);
                } else {
                    AlertInfo info = new AlertInfo();
                    info.setCurrent(false);
                    info.setId(priority);
                    info.setName(name);
                    favourites.add(info);
                    // Uses this rather than activity, unlike setupSearchAndFavourites.
                    favouriteAdapter = new SearchFavAdapter(favourites, this);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    favouriteSearchList.setLayoutManager(mLayoutManager);
                    favouriteSearchList.setItemAnimator(new DefaultItemAnimator());
                    favouriteSearchList.setAdapter(favouriteAdapter);
                    if (favourites.size() > 0 && favouriteLayout.getVisibility() == View.GONE)
                        favouriteLayout.setVisibility(View.VISIBLE);
                    favouriteNames.add(name);
                    // Tells the search results to redraw, presumably so the favourite state shown
                    // per city follows favouriteNames.
                    if (searchAdapter != null)
                        searchAdapter.notifyDataSetChanged();
                }
            } else if (message.equals("remove")) {
                favouriteNames.remove(name);
                if (!favourites.isEmpty()) {
                    for (int i = 0; i < favourites.size(); i++) {
                        if (favourites.get(i).getId() == priority) {
                            favouriteNames.remove(favourites.get(i).getName());
                            favourites.remove(i);
                            if (searchAdapter != null)
                                searchAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                // Hiding when empty keeps an empty favourites header from showing.
                if (favourites.isEmpty())
                    favouriteLayout.setVisibility(View.GONE);
            }
            // Clearing the field fires the watcher, which resets the search results and hides the
            // arrow and the clear icon.
            searchField.setText("");
            if (favouriteAdapter != null)
                favouriteAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            SendLogApi.sendLog(e.getMessage(), "BaseActivity updateFavList");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every screen starts with the context that LocaleHelper picks. switchLanguage changes
        // resources only after the screen is running.
        super.attachBaseContext(LocaleHelper.wrapWithDefaultLocale(base));
    }

    /**
     * Reads every label from the LocaleHelper context for the given code instead of from this
     * activity's resources, so the text changes without recreating the screen. It then applies
     * fonts, asks the hosting screen to refresh its content, and rebuilds the search and
     * favourites. Any failure along the way is logged, and the steps after it are skipped.
     */
    void applyLanguageText(String language) {
        try {
            Context langContext = LocaleHelper.setLocale(BaseActivity.this, language);
            newsLabel1.setText(langContext.getResources().getString(R.string.weathernews1));
            newsLabel2.setText(langContext.getResources().getString(R.string.weathernews2));
            newsLabel3.setText(langContext.getResources().getString(R.string.weathernews3));
            newsLabel4.setText(langContext.getResources().getString(R.string.weathernews4));
            newsLabel5.setText(langContext.getResources().getString(R.string.weathernews5));
            newsLabel6.setText(langContext.getResources().getString(R.string.weathernews6));
            newsLabel7.setText(langContext.getResources().getString(R.string.weathernews7));
            newsLabel8.setText(langContext.getResources().getString(R.string.weathernews8));

            mapInsatLabel.setText(langContext.getResources().getString(R.string.map_insat));
            mapMeteosatLabel.setText(langContext.getResources().getString(R.string.map_meteosat));
            mapLightningLabel.setText(langContext.getResources().getString(R.string.map_livelighting));
            mapPollutionLabel.setText(langContext.getResources().getString(R.string.map_airpollution));
            mapGalleryLabel.setText(langContext.getResources().getString(R.string.map_gallery));
            videoLabel.setText(langContext.getResources().getString(R.string.videosheadingtext));
            alertLabel.setText(langContext.getResources().getString(R.string.alert));

            newsHeading.setText(langContext.getResources().getString(R.string.weatherNews));
            mapHeading.setText(langContext.getResources().getString(R.string.map));
            videoHeading.setText(langContext.getResources().getString(R.string.videosheadingtext));
            alertHeading.setText(langContext.getResources().getString(R.string.alerts));
            langHeading.setText(langContext.getResources().getString(R.string.language));
            galleryHeading.setText(langContext.getResources().getString(R.string.map_gallery));
            favHeading.setText(langContext.getResources().getString(R.string.favourite_location));
            searchField.setHint(langContext.getResources().getString(R.string.search_your_city));

            // The font set follows the saved preference, not the language argument. switchLanguage saves
            // first so the two agree.
            if (preferences.getString("prefLanguage", "en").equals("en")) {
                applyLeftMenuFonts();
            } else {
                applyDefaultFonts();
            }

            if (activity != null) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).refreshCurrentPage();
                } else if (activity instanceof NewsActivity) {
                    ((NewsActivity) activity).refreshCurrentFragment(language);
                }
            }
            // Rebuilding here gives the search and favourites fresh adapters and a fresh watcher
            // after the language change.
            setupSearchAndFavourites();
        } catch (Exception e) {
            SendLogApi.sendLog(e.getMessage(), "BaseActivity changeLanguage");
        }
    }

    /**
     * Resets every other entry to the normal colour. The chosen entry is recoloured only when the
     * registered activity is a MainActivity or a NewsActivity; both branches use the same colour.
     * For example, position 9 highlights mapInsatLabel, and a value outside 0 to 14 leaves
     * everything normal.
     */
    void highlightNewsItem(int position) {
        synchronized (this) {
            for (int i = 0; i < newsLabels.size(); i++) {
                if (i == position) {
                    if (activity instanceof MainActivity) {
                        newsLabels.get(i).setTextColor(getResources().getColor(R.color.fevLocationText));
                    } else if (activity instanceof NewsActivity) {
                        newsLabels.get(i).setTextColor(getResources().getColor(R.color.fevLocationText));
                    }
                } else {
                    newsLabels.get(i).setTextColor(getResources().getColor(R.color.leftmenunormaltext));
                }
            }
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. android.widget.Filter runs performFiltering on a
        // worker thread and publishResults on the UI thread, which is why view changes made during
        // filtering are posted with runOnUiThread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence queryString) {
                FilterResults fileredSet = new FilterResults();

                Log.i("BaseActivity", queryString.toString());
                List<DailyForecast> files = Collections.emptyList();
                // Only queries of three or more characters search, and shorter ones return an
                // empty result. Local results are returned directly. When there are none and the
                // network is up, a request is started, and its cities arrive later through
                // onMessage, not through this result.
                if (queryString.length() > 2) {
                    files = LocationDao.searchLocations(activity, queryString.toString());
                    Log.i("BaseActivity", "No of cities searched in local data base: " + files.size());
                    if (files.isEmpty() && AppUtils.isNetworkAvailable(activity)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                searchField.showLoading();
                                clearButton.setVisibility(View.GONE);
                            }
                        });
                        // Cancels any pending requests first, so rapid typing does not keep older
                        // searches running in the background.
                        AppController.getInstance().cancelPendingRequests();
                        if (activity instanceof MainActivity) {
                            JsonArrayApi api = new JsonArrayApi();
                            api.fetchJsonArray("https://forecast.example/media/getlocationslistapi.php?location=" + Uri.encode(queryString.toString()));
                            api.setListener(activity);
                        } else if (activity instanceof NewsActivity) {
                            JsonArrayApi api = new JsonArrayApi();
                            api.fetchJsonArray("https://forecast.example/media/getlocationslistapi.php?location=" + Uri.encode(queryString.toString()));
                            api.setListener(activity);
                        }
                    }
                }
                // When a network search was started, this result is still the empty local list.
                fileredSet.values = files;
                fileredSet.count = files.size();
                return fileredSet;

            }

            @Override
            protected void publishResults(CharSequence context, FilterResults results) {
                Log.i("BaseActivity", "publishResult " + results.count);
                // A non-empty result replaces cityList with the list from LocationDao.
                if (results.count > 0) {
                    try {
                        cityList = (List<DailyForecast>) results.values;
                    } catch (Exception e) {
                    }
                    if (searchAdapter == null) {
                        Log.i("BaseActivity", "publishResults adapterSearchCity ");
                    } else
                        searchAdapter.updateCities(cityList);
                    if (cityList.size() > 0) {
                        try {
                            arrowButton.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // An empty result clears the current list in place, whether it came from an
                    // earlier filter run or from onMessage.
                    cityList.clear();
                    try {
                        arrowButton.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }

                    searchAdapter.updateCities(cityList);
                }

            }
        };
    }

    /**
     * Requires onStart to have run, since drawerLayout is only looked up there.
     */
    public void openLeftDrawer() {
        drawerLayout.openDrawer(Gravity.START);
        Log.i("BaseActivity", "Drawer Opne");
    }

    /**
     * Opens the end-side drawer. Like openLeftDrawer, it needs drawerLayout to have been looked up
     * in onStart.
     */
    public void openRightDrawer() {
        drawerLayout.openDrawer(Gravity.END);
    }

    void closeRightDrawer() {
        if (drawerLayout != null) {
            Log.i("BaseActivity", "mDrawerLayout CloseDrawer");
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Clears the app cache through AppUtils each time a screen based on this class is destroyed. A
     * failure is printed and reported instead of being thrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("BaseActivity", "onDestroy Clear Cache");
        try {
            Log.i("BaseActivity", "onStart Clear Cache");
            AppUtils.clearCache(BaseActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            SendLogApi.sendLog(e.getMessage(), "BaseActivity onDestroy");
        }
    }

    /**
     * Leaving the screen empties the search field, which fires the watcher reset, and hides the
     * arrow. Both views come from onStart, which runs before any pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        searchField.setText("");
        arrowButton.setVisibility(View.GONE);

    }

    /**
     * Restores the language highlight from the saved preference, which onStart loaded before this
     * runs. A saved code outside the ten listed cases highlights nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String language = preferences.getString("prefLanguage", "en");

        switch (language) {
            case "en": {
                highlightLanguage(0);
                break;
            }
            case "hi": {
                highlightLanguage(1);
                break;
            }
            case "bn": {
                highlightLanguage(2);
                break;
            }
            case "mr": {
                highlightLanguage(3);
                break;
            }
            case "pa": {
                highlightLanguage(4);
                break;
            }
            case "ta": {
                highlightLanguage(5);
                break;
            }
            case "te": {
                highlightLanguage(6);
                break;
            }
            case "gu": {
                highlightLanguage(7);
                break;
            }
            case "kn": {
                highlightLanguage(8);
                break;
            }
            case "ml": {
                highlightLanguage(9);
                break;
            }
        }
        Log.i("BaseActivity", "OnResume");
    }

    /**
     * Everything is looked up again on each start, so the subclass's layout must contain every id
     * used here.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Log.i("BaseActivity", "onStart");
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView mDrawerRight = (NavigationView) findViewById(R.id.right_drawer);
        favouriteLayout = (LinearLayout) findViewById(R.id.favouriteLayout);
        searchList = (RecyclerView) findViewById(R.id.searchList);
        favouriteSearchList = (RecyclerView) findViewById(R.id.favouriteSearchList);
        mapInsatLayout = (LinearLayout) findViewById(R.id.insat_map_linear);
        mapMeteosatLayout = (LinearLayout) findViewById(R.id.meteosat_map_linear);
        mapLightningLayout = (LinearLayout) findViewById(R.id.lightining_map_linear);
        mapPollutionLayout = (LinearLayout) findViewById(R.id.pollution_map_linear);
        galleryLayout = (LinearLayout) findViewById(R.id.gallery_linear);
        alertLayout = (LinearLayout) findViewById(R.id.alert_linear);
        langEnLayout = (LinearLayout) findViewById(R.id.lang_en_linear);
        langHiLayout = (LinearLayout) findViewById(R.id.lang_hi_linear);
        langBnLayout = (LinearLayout) findViewById(R.id.lang_bn_linear);
        langMrLayout = (LinearLayout) findViewById(R.id.lang_mr_linear);
        langPaLayout = (LinearLayout) findViewById(R.id.lang_pn_linear);
        langTaLayout = (LinearLayout) findViewById(R.id.lang_ta_linear);
        langTeLayout = (LinearLayout) findViewById(R.id.lang_te_linear);
        langGuLayout = (LinearLayout) findViewById(R.id.lang_gu_linear);
        langKnLayout = (LinearLayout) findViewById(R.id.lang_kn_linear);
        langMlLayout = (LinearLayout) findViewById(R.id.lang_ml_linear);
        newsLayout1 = (LinearLayout) findViewById(R.id.news1_linear);
        newsLayout2 = (LinearLayout) findViewById(R.id.news2_linear);
        newsLayout3 = (LinearLayout) findViewById(R.id.news3_linear);
        newsLayout4 = (LinearLayout) findViewById(R.id.news4_linear);
        newsLayout5 = (LinearLayout) findViewById(R.id.news5_linear);
        newsLayout6 = (LinearLayout) findViewById(R.id.news6_linear);
        newsLayout7 = (LinearLayout) findViewById(R.id.news7_linear);
        newsLayout8 = (LinearLayout) findViewById(R.id.news8_linear);


        newsLabel1 = (TextView) findViewById(R.id.news1);
        newsLabel2 = (TextView) findViewById(R.id.news2);
        newsLabel3 = (TextView) findViewById(R.id.news3);
        newsLabel4 = (TextView) findViewById(R.id.news4);
        newsLabel5 = (TextView) findViewById(R.id.news5);
        newsLabel6 = (TextView) findViewById(R.id.news6);
        newsLabel7 = (TextView) findViewById(R.id.news7);
        newsLabel8 = (TextView) findViewById(R.id.news8);

        mapInsatLabel = (TextView) findViewById(R.id.map1);
        mapMeteosatLabel = (TextView) findViewById(R.id.map2);
        mapLightningLabel = (TextView) findViewById(R.id.map3);
        mapPollutionLabel = (TextView) findViewById(R.id.map4);
        mapGalleryLabel = (TextView) findViewById(R.id.map5);
        alertLabel = (TextView) findViewById(R.id.alert);
        videoLabel = (TextView) findViewById(R.id.video_leftmenue);

        langEnLabel = (TextView) findViewById(R.id.lang_en);
        langHiLabel = (TextView) findViewById(R.id.lang_hi);
        langBnLabel = (TextView) findViewById(R.id.lang_bn);
        langMrLabel = (TextView) findViewById(R.id.lang_mr);
        langPaLabel = (TextView) findViewById(R.id.lang_pn);
        langTaLabel = (TextView) findViewById(R.id.lang_ta);
        langTeLabel = (TextView) findViewById(R.id.lang_te);
        langGuLabel = (TextView) findViewById(R.id.lang_gu);
        langKnLabel = (TextView) findViewById(R.id.lang_kn);
        langMlLabel = (TextView) findViewById(R.id.lang_ml);
        newsHeading = (TextView) findViewById(R.id.newsheading);
        galleryHeading = (TextView) findViewById(R.id.galleryheading);
        mapHeading = (TextView) findViewById(R.id.mapheading);
        alertHeading = (TextView) findViewById(R.id.alertheading);
        videoHeading = (TextView) findViewById(R.id.videoheading);
        langHeading = (TextView) findViewById(R.id.langheading);

        // Cleared first because onStart runs again after each stop, and appending would push
        // indexes past the ones the click handlers use.
        newsLabels.clear();
        newsLabels.add(newsLabel1);
        newsLabels.add(newsLabel2);
        newsLabels.add(newsLabel3);
        newsLabels.add(newsLabel4);
        newsLabels.add(newsLabel5);
        newsLabels.add(newsLabel6);
        newsLabels.add(newsLabel7);
        newsLabels.add(newsLabel8);
        // From here on the order is gallery, INSAT, METEOSAT, lightning, pollution, alert, video,
        // giving indexes 8 to 14.
        newsLabels.add(mapGalleryLabel);
        newsLabels.add(mapInsatLabel);
        newsLabels.add(mapMeteosatLabel);
        newsLabels.add(mapLightningLabel);
        newsLabels.add(mapPollutionLabel);
        newsLabels.add(alertLabel);
        newsLabels.add(videoLabel);

        languageLabels.clear();
        languageLabels.add(langEnLabel);
        languageLabels.add(langHiLabel);
        languageLabels.add(langBnLabel);
        languageLabels.add(langMrLabel);
        languageLabels.add(langPaLabel);
        languageLabels.add(langTaLabel);
        languageLabels.add(langTeLabel);
        languageLabels.add(langGuLabel);
        languageLabels.add(langKnLabel);
        languageLabels.add(langMlLabel);

        dummyView = new TextView(this);
        favHeading = (TextView) findViewById(R.id.fav_heading);
        clearButton = (ImageView) findViewById(R.id.clear);
        loginButton = (TextView) findViewById(R.id.login);
        LinearLayout header = (LinearLayout) findViewById(R.id.login_layuot);
        // Fresh lists on every start, so results and favourite names from before a stop are
        // dropped and then reloaded by setupSearchAndFavourites.
        cityList = new ArrayList<>();
        favouriteNames = new ArrayList<>();
        try {
            drawerLayout.setDrawerShadow(R.drawable.shadow, Gravity.START);
            // Closing either drawer hides the keyboard, empties the search field and resets the
            // results. With no focused view, getCurrentFocus returns null, and the resulting
            // NullPointerException is caught and logged, which also skips the clearing.
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    try {
                        // Hide keyboard
                        InputMethodManager imm = (InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE));
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                        searchField.setText("");
                        refreshSearchResults();
                    } catch (NullPointerException e) {
                        Log.e("BaseActivity", e.getMessage());
                    }
                }
            };
            // setDrawerListener replaces whatever listener an earlier start installed, so starts
            // do not stack listeners.
            drawerLayout.setDrawerListener(drawerToggle);
        } catch (NullPointerException e) {
            e.getMessage();
        }
        // Must be loaded before anything that reads preferences: the login label below,
        // switchLanguage, applyLanguageText and onResume.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("isUserAuthenticated", false))
            loginButton.setText("Logout");
        else
            loginButton.setText("Login");
        // Order matters: the click handlers and the search setup need the views looked up above.
        // The English font set is applied here whatever language is saved.
        setupMenuClicks();
        setupSearchAndFavourites();
        applyLeftMenuFonts();
    }
}
