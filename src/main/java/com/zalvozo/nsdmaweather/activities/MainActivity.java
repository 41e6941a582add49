/*
 * Shows a swipeable pager of weather pages, one per location, and keeps three structures in step:
 * the adapter's items, weatherItems and locationIds, where the same index means the same location.
 * onCreate loads saved locations from the local database, then handleIntent acts on the launching
 * intent. A fetch started by loadWeatherData returns in onForecastData, is saved, and is inserted
 * through showLocation or addLocation; alert locations go to index 0 and others to index 1.
 * pageChangeListener shows or hides the alert badge for the selected page. The public static
 * currentPage and pageCount are updated next to each pager change.
 */
package com.zalvozo.nsdmaweather.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.adapter.ViewPagerAdapter;
import com.zalvozo.nsdmaweather.api.SendLocationApi;
import com.zalvozo.nsdmaweather.api.SendLogApi;
import com.zalvozo.nsdmaweather.api.VideoListApi;
import com.zalvozo.nsdmaweather.api.WeatherDataApi;
import com.zalvozo.nsdmaweather.database.DatabaseQueries;
import com.zalvozo.nsdmaweather.database.FavLocationWeatherDao;
import com.zalvozo.nsdmaweather.database.LocationDao;
import com.zalvozo.nsdmaweather.fragments.WeatherFragment;
import com.zalvozo.nsdmaweather.listener.VideoListListener;
import com.zalvozo.nsdmaweather.listener.ItemInfoListener;
import com.zalvozo.nsdmaweather.model.AlertInfo;
import com.zalvozo.nsdmaweather.model.VideoItem;
import com.zalvozo.nsdmaweather.model.WeatherReport;
import com.zalvozo.nsdmaweather.parser.CodeArticleParser;
import com.zalvozo.nsdmaweather.parser.WeatherParser;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives forecast results through onForecastData and the video list through onVideoListResult,
 * so an API object only reports back once this activity is set as its listener.
 */
public class MainActivity extends BaseActivity implements WeatherFragment.OnFragmentInteractionListener, ItemInfoListener, VideoListListener {

    // Index of the selected page and number of pages in the pager
    public static int currentPage = 0;
    public static int pageCount = 0;
    // The pager widget, which shows one page per location and allows swiping horizontally
    // between them.
    private ViewPager viewPager;
    // The pager adapter, which provides the pages to the viewPager widget.
    private ViewPagerAdapter pagerAdapter;
    /**
     * Page data in pager order; each insert or removal is paired with the same index change in
     * locationIds and in the adapter.
     */
    private ArrayList<WeatherReport> weatherItems;
    /**
     * Page to select at start: the index of the last saved location flagged current, or an index
     * set by a MainActivity intent; read by the badge update posted in onCreate.
     */
    private int startPage = 0;
    /**
     * Set by the first back press and cleared by a task posted 2000 ms later.
     */
    private boolean exitPending = false;
    /**
     * Collections.emptyList rejects add with UnsupportedOperationException, so onCreate must
     * replace these with ArrayLists before any location is loaded.
     */
    private List<Integer> locationIds = Collections.emptyList();
    /**
     * Filled in loadSavedLocations with each saved location's current flag, in load order.
     */
    private List<Boolean> alertFlags = Collections.emptyList();
    /**
     * Stays null if construction in onCreate threw, which is why each use checks for null first.
     */
    private ProgressDialog progressDialog;
    private ImageView alertIcon;
    private TextView alertCount, gotoSearchButton;

    /**
     * Only onPageSelected does work; it is also called directly from onCreate and onForecastData
     * to refresh the badge without a swipe.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stored before any check, so currentPage follows the pager even when no report exists
            // for this position.
            currentPage = position;
            try {
                // Skips positions with no report behind them, such as a position past the end of
                // weatherItems.
                if (!weatherItems.isEmpty() && weatherItems.size() > position) {
                    // A null alert title leaves the badge exactly as the previous page left it.
                    if (weatherItems.get(position).getAlertTitle() != null) {
                        // Any title other than "No Alert" counts as an alert. The count is
                        // appended to "" because setText with a bare int would be read as a
                        // resource id.
                        if (!weatherItems.get(position).getAlertTitle().equals("No Alert")) {
                            alertIcon.setVisibility(View.VISIBLE);
                            alertCount.setVisibility(View.VISIBLE);
                            alertCount.setText(weatherItems.get(position).getAlertCount() + "");
                            // The listener is replaced on every alert page selection; it opens
                            // NewsActivity asking for its AlertFragment.
                            alertCount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final Intent newsIntent = new Intent(MainActivity.this, NewsActivity.class);
                                    newsIntent.putExtra("fragmentName", "AlertFragment");
                                    startActivity(newsIntent);
                                }
                            });
                        } else {
                            alertIcon.setVisibility(View.GONE);
                            alertCount.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are reported through SendLogApi and the badge is left unchanged.
                SendLogApi.sendLog(e.getMessage(), "MainActivity onPageSelected");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Default shared preferences, set in onCreate and read again by updateGotoButton.
     */
    private SharedPreferences prefs;

    /**
     * Proceeds only when removeExisting found and removed an entry with this serial number.
     * Otherwise nothing is added and "Not added" is shown. The whole update runs under the
     * activity lock, the same lock onForecastData holds.
     */
    private void addLocation(int locationSerialNumber, String locationTitle, int priority, boolean isAlert) {
        synchronized (this) {
            if (removeExisting(locationSerialNumber)) {
                // Called from showLocation with the id returned by saveFavLocationWeather as
                // locationSerialNumber and the requested location id as priority, so removal is by
                // one id and the duplicate check by the other.
                if (!locationIds.contains(priority)) {
                    // Parses the stored forecast for priority; a null report means no usable data
                    // was stored.
                    WeatherReport report = WeatherParser.parse(FavLocationWeatherDao.getForecastData(this, priority), locationTitle, isAlert, priority, this);
                    if (report != null) {
                        // With no pages yet, a fresh adapter is built over weatherItems, and the
                        // new page is the only one.
                        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
                            weatherItems.add(report);
                            locationIds.add(priority);
                            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), weatherItems);
                            viewPager.setAdapter(pagerAdapter);
                            if (!isAlert) {
                                updateFavourites(locationTitle, priority, "add");
                            }
                            pageCount = pagerAdapter.getCount();
                            currentPage = 0;

                        } else if (pagerAdapter.getCount() > 0) {
                            // Alert locations go to the front; others go to index 1 so the front
                            // page keeps its place. Example: pages [A, B, C] plus non-alert D
                            // gives [A, D, B, C] with currentPage 1.
                            if (isAlert) {
                                pagerAdapter.addItem(0, report);
                                locationIds.add(0, priority);
                                weatherItems.add(0, report);
                                pageCount = pagerAdapter.getCount();
                                currentPage = 0;
                                viewPager.setCurrentItem(0);
                            } else {
                                pagerAdapter.addItem(1, report);
                                locationIds.add(1, priority);
                                weatherItems.add(1, report);
                                updateFavourites(locationTitle, priority, "add");
                                pageCount = pagerAdapter.getCount();
                                currentPage = 1;
                                viewPager.setCurrentItem(1);
                            }
                        }
                    } else {
                        // Without a report the stored entry for priority is deleted and a toast
                        // tells the user.
                        FavLocationWeatherDao.deleteFavLocation(MainActivity.this, priority);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "Ohh.. sorry weather data missing.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    closeRightDrawer();
                }
            } else {
                Toast.makeText(this, "Not added", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds one page per saved location in the order LocationDao returns them and selects
     * startPage. Example: saved [X, Y(current), Z] gives three pages with startPage 1; with no
     * current entry startPage stays 0. The parameter shadows the field of the same name.
     */
    private void loadSavedLocations(ViewPager viewPager) {

        if (LocationDao.getSavedLocations(this).isEmpty()) {
            Log.i("MainActivity ", "Empty FevSearchLocation");
        } else {
            List<AlertInfo> savedLocations = LocationDao.getSavedLocations(this);
            WeatherReport report;

            for (int i = 0; i < savedLocations.size(); i++) {
                report = WeatherParser.parse((FavLocationWeatherDao.getForecastData(this, savedLocations.get(i).getId())), savedLocations.get(i).getName(), savedLocations.get(i).isCurrent(), savedLocations.get(i).getId(), this);
                weatherItems.add(report);
                locationIds.add(savedLocations.get(i).getId());
                alertFlags.add(savedLocations.get(i).isCurrent());
                if (savedLocations.get(i).isCurrent()) {
                    startPage = i;
                }
            }

            // A new adapter over the whole list replaces any earlier one, so this is meant for the
            // first load only.
            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), weatherItems);
            pageCount = pagerAdapter.getCount();
            currentPage = startPage;
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(startPage);
            pagerAdapter.notifyDataSetChanged();
        }

    }


    /**
     * A nonzero serial with a pager goes through addLocation, which replaces an existing entry;
     * otherwise the page is inserted directly unless priority is already shown. The insertion
     * rules match addLocation.
     */
    private void showLocation(String locationTitle, int priority, boolean isAlert, int locationSerialNumber) {
        if (locationSerialNumber != 0 && viewPager != null) {
            addLocation(locationSerialNumber, locationTitle, priority, isAlert);
        } else {
            // A priority that is already shown is ignored, and the drawer is left open.
            if (!locationIds.contains(priority)) {
                WeatherReport report = WeatherParser.parse(FavLocationWeatherDao.getForecastData(this, priority), locationTitle, isAlert, priority, this);
                if (report != null) {
                    if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
                        weatherItems.add(report);
                        locationIds.add(priority);
                        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), weatherItems);
                        viewPager.setAdapter(pagerAdapter);
                        if (!isAlert) {
                            updateFavourites(locationTitle, priority, "add");
                        }
                        pageCount = pagerAdapter.getCount();
                        currentPage = 0;

                    } else if (pagerAdapter.getCount() > 0) {
                        if (isAlert) {
                            pagerAdapter.addItem(0, report);
                            locationIds.add(0, priority);
                            weatherItems.add(0, report);
                            pageCount = pagerAdapter.getCount();
                            currentPage = 0;
                            viewPager.setCurrentItem(0);
                        } else {
                            pagerAdapter.addItem(1, report);
                            locationIds.add(1, priority);
                            weatherItems.add(1, report);
                            updateFavourites(locationTitle, priority, "add");
                            pageCount = pagerAdapter.getCount();
                            currentPage = 1;
                            viewPager.setCurrentItem(1);
                        }
                    }
                } else {
                    FavLocationWeatherDao.deleteFavLocation(MainActivity.this, priority);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "Ohh.. sorry weather data missing.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                closeRightDrawer();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        // Exit only on a second back press within two seconds
        if (exitPending) {
            // Second press inside the 2000 ms window: normal back handling runs.
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler is created on the UI thread, so the reset task also runs there and no
            // locking is needed for exitPending.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }

    }

    /**
     * Order matters here: the lists are created before the saved pages load, and both happen
     * before the page listener is attached and the intent is handled.
     */
    @Override
    @TargetApi(17)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setActivity(this);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // If construction throws, progressDialog stays null and later calls skip it.
        try {
            progressDialog = new ProgressDialog(MainActivity.this,
                    R.style.MyTheme);
        } catch (Exception e) {
            SendLogApi.sendLog(e.getMessage(), "MainActivity onCreate progressDialog");
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        ImageView topImage = (ImageView) findViewById(R.id.logo_header);
        topImage.setImageResource(R.drawable.an_ndmc_logo);

        LinearLayout mainLayoutActivity = (LinearLayout) findViewById(R.id.bottom_block_mainactivity);
        gotoSearchButton = (TextView) findViewById(R.id.gotosearch_mainactivity);
        TextView poweredBy = (TextView) findViewById(R.id.poweredby_mainactivity);
        gotoSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent searchActivityIntent = new Intent(MainActivity.this, AWSSearchActivity.class);
                startActivity(searchActivityIntent);
            }
        });
        // Same visibility rule as updateGotoButton; INVISIBLE keeps the button's space in the
        // layout.
        if (prefs.getBoolean("isUserAuthenticated", false)) {
            gotoSearchButton.setVisibility(View.VISIBLE);
        } else {
            gotoSearchButton.setVisibility(View.INVISIBLE);
        }
        gotoSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent searchActivityIntent = new Intent(MainActivity.this, AWSSearchActivity.class);
                startActivity(searchActivityIntent);
            }
        });

        final ImageView home = (ImageView) findViewById(R.id.home);
        final ImageView more = (ImageView) findViewById(R.id.more);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLeftDrawer();
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRightDrawer();
            }
        });

        alertIcon = (ImageView) findViewById(R.id.homeicon);
        alertIcon.setImageResource(R.drawable.an_alert);
        alertCount = (TextView) findViewById(R.id.alert_count);

        currentScreen = "MainActivity";
        // Replaces the immutable empty lists so the load below can add to them.
        locationIds = new ArrayList<>();
        alertFlags = new ArrayList<>();
        weatherItems = new ArrayList<>();

        // Instantiate a ViewPager; its adapter is created when the saved locations are loaded.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setId(R.id.viewpager);
        // Activity.runOnUiThread runs the task at once when called on the UI thread, so the saved
        // locations are loaded synchronously here, before the page listener is attached and before
        // handleIntent reads locationIds. The Thread object is only used as a Runnable and is
        // never started.
        Runnable loadSavedPages = new Thread(new Runnable() {
            @Override
            public void run() {
                loadSavedLocations(viewPager);
            }
        });
        runOnUiThread(loadSavedPages);

        // Attached after the initial setCurrentItem, so that call fires no badge update; the
        // posted call below covers it.
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The pager's own view state is not saved with the hierarchy; pages are rebuilt from the
        // database on each create.
        viewPager.setSaveFromParentEnabled(false);
        // Reads the intent that started the activity; onNewIntent repeats this for later intents.
        handleIntent();
        // Posted so it runs after the pager has laid out its first pages, setting the alert badge
        // for startPage. handleIntent may have changed startPage before this runs.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pageChangeListener.onPageSelected(startPage);
            }
        });
        //Load latest firebase_id to server
        sendLocationAndFetchVideoThumb();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing stops it outliving its window when the
        // activity is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads getIntent, so the new intent must be stored first or the old one
        // would be handled again.
        super.setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentScreen = "MainActivity";
        dummyView.setTextColor(getResources().getColor(R.color.leftmenunormaltext));
    }

    /**
     * Returns true whenever priority was present, even when the index checks fail and only a toast
     * is shown. Returns false when it is absent or the removal throws. currentPage is reset to 0
     * without moving the pager.
     */
    private boolean removeExisting(int priority) {
        if (locationIds.contains(priority)) {
            try {
                FavLocationWeatherDao.deleteFavLocation(MainActivity.this, priority);
                int position = locationIds.indexOf(priority);
                if (position != -1) {
                    // indexOf already gave a non-negative index; the upper bound checks it against
                    // the adapter, whose count may differ from the lists.
                    if (position >= 0 && position < pagerAdapter.getCount()) {
                        pagerAdapter.removeItem(position);
                        locationIds.remove(position);
                        weatherItems.remove(position);
                    } else {
                        Toast.makeText(this, "IndexOutOfBounds:" + position + ",data size is " + pagerAdapter.getCount(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Set remove position.", Toast.LENGTH_SHORT).show();
                }
                currentPage = 0;

                pageCount = pagerAdapter.getCount();
                updateFavourites(null, priority, "remove");
                return true;
            } catch (Exception e) {
                SendLogApi.sendLog(e.getMessage(), "MainActivity removeBeforeAdd");
                return false;
            }
        }
        return false;
    }

    /**
     * Asks the fragment at the given index to redraw its page indicator with the current page
     * total; a null or wrongly typed fragment is logged.
     */
    private void updateIndicator(int currentPage) {
        try {
            WeatherFragment frag = (WeatherFragment) pagerAdapter.getFragment(currentPage);
            frag.updatePageIndicator(currentPage, pagerAdapter.getCount());
        } catch (Exception e) {
            SendLogApi.sendLog(e.getMessage(), "MainActivity updateIndicator");
        }

    }

    /**
     * Chooses an action from the "pageName" extra. A null or unknown value does nothing. A missing
     * extra that is then dereferenced throws inside the try and is only logged.
     */
    private void handleIntent() {
        Intent mIntent = getIntent();
        try {
            if (mIntent.getStringExtra("pageName") != null) {
                if (mIntent.getStringExtra("pageName").equals("SplashActivity")) {

                    // Opened from the splash screen
                    if (mIntent.getStringExtra("locationName").equals("LocationNotFound")) {
                        // With saved locations present, a not-found current location changes
                        // nothing.
                        if (LocationDao.getSavedLocations(this).isEmpty()) {
                            Toast.makeText(this, "Current Location Not found. Default Location has been set.", Toast.LENGTH_LONG).show();
                            loadWeatherData(getResources().getString(R.string.defaultLocation), 105989, true);
                        }
                    } else {
                        // 105989 is the default id used both here and in the not-found case above.
                        int priority = mIntent.getIntExtra("id", 105989);
                        String locName = mIntent.getStringExtra("locationName");
                        if (locName.equals("")) {
                            locName = getResources().getString(R.string.defaultLocation);
                        }
                        loadWeatherData(locName, priority, true);
                    }
                } else if (mIntent.getStringExtra("pageName").equals("NewsActivity")) {

                    // Location action requested from the news screen
                    if (mIntent.getStringExtra("action") != null) {
                        String locationTitle = mIntent.getStringExtra("locName");
                        // An id of 0 is skipped for remove and goto but still passed on for add.
                        int priority = mIntent.getIntExtra("locId", 0);
                        if (mIntent.getStringExtra("action").equals("remove")) {
                            if (priority != 0) {
                                removeLocation(locationTitle, priority);
                            }
                        } else if (mIntent.getStringExtra("action").equals("goto")) {
                            if (priority != 0) {
                                gotoLocation(priority);
                            }
                        } else if (mIntent.getStringExtra("action").equals("add")) {
                            loadWeatherData(locationTitle, priority, false);
                        }
                    }
                    // Applies the saved language, defaulting to "en", after any news action.
                    applyLanguageText(PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("prefLanguage", "en"));

                }else if (mIntent.getStringExtra("pageName").equals("MainActivity")){
                     int priority = mIntent.getIntExtra("locationId", 0);
                    if (!locationIds.isEmpty()){
                    if (locationIds.contains(priority)){
                        // Only startPage changes; the pager is not moved here, and the badge
                        // update posted in onCreate reads the new value.
                        startPage = locationIds.indexOf(priority);
                    }}
                }else if (mIntent.getStringExtra("pageName").equals("AWSSearchActivity")) {
                    updateGotoButton();
                }
            }
        } catch (Exception e) {
            SendLogApi.sendLog(e.getMessage(), "MainActivity afterIntent");
        }
    }

    /**
     * Sends the last stored latitude, longitude and id, each " " when unset, then requests the
     * video list so the newest thumbnail can be cached.
     */
    private void sendLocationAndFetchVideoThumb(){
        if (AppUtils.isNetworkAvailable(this)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            SendLocationApi.sendLocation("https://api.forecast-host.example/media/lastfirebaseid-app.php?lat="
                    + prefs.getString("lastLocationLat", " ") + "&lon="
                    + prefs.getString("lastLocationLon", " ") + "&fid="
                    + prefs.getString("Firebase_Id", " ") + "&device=Android1.0&fornagaland=1");
            VideoListApi dataApi = new VideoListApi();
            dataApi.fetchVideoList("https://api.forecast-host.example/media/apivideocustum.php?cat=19125", this, false);
            // This activity receives the video list result through onVideoListResult.
            dataApi.setListener(this);
        }
    }

    /**
     * Deletes the stored entry, removes the page from all three structures, returns to page 0 and
     * redraws the indicator. The toast and drawer close run even when priority is not shown.
     */
    public void removeLocation(String locationTitle, int priority) {
        if (locationIds.contains(priority)) {
            FavLocationWeatherDao.deleteFavLocation(MainActivity.this, priority);
            int position = locationIds.indexOf(priority);
            if (position != -1) {
                if (position >= 0 && position < pagerAdapter.getCount()) {
                    pagerAdapter.removeItem(position);
                    locationIds.remove(position);
                    weatherItems.remove(position);
                    updateFavourites(locationTitle, priority, "remove");
                } else {
                    Toast.makeText(this, "IndexOutOfBounds:" + position + ",data size is " + pagerAdapter.getCount(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Set remove position.", Toast.LENGTH_SHORT).show();
            }
            pageCount = pagerAdapter.getCount();
            currentPage = 0;
            viewPager.setCurrentItem(0);
            updateIndicator(currentPage);
        }
        Toast.makeText(this, locationTitle + " Removed", Toast.LENGTH_SHORT).show();
        closeRightDrawer();
    }


    /**
     * A null result is ignored; the literal "ERROR" means the fetch failed. Otherwise the data is
     * saved, shown, and the badge refreshed for the page now selected.
     */
    @Override
    public void onForecastData(final String result, final int locationSerialNumber, final String locationName, final boolean isUserLocation) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result != null) {
            if (result.equals("ERROR")) {
                Toast.makeText(this, getResources().getString(R.string.error_datafeteching), Toast.LENGTH_LONG).show();
            } else {
                // Java monitors are reentrant, so addLocation can take this same lock again while
                // it is held here.
                synchronized (this) {
                    int locid = 0;
                    Log.i("MainActivity ", "getJSONWeatherData " + locationName + locationSerialNumber);

                    // The returned id decides the path in showLocation: 0 means direct insertion,
                    // any other value means replacement through addLocation.
                    locid = FavLocationWeatherDao.saveFavLocationWeather(this, result, locationSerialNumber, isUserLocation);

                    showLocation(locationName, locationSerialNumber, isUserLocation, locid);
                    pageChangeListener.onPageSelected(viewPager.getCurrentItem());
                }
            }
        }
    }

    /**
     * Without a network only the drawer closes. Otherwise the progress dialog shows until
     * onForecastData dismisses it. The started thread only posts the request back to the UI
     * thread, where the URL is built from priority and the stored coordinate query.
     */
    public void loadWeatherData(final String locationName, final int priority, final boolean isSkippable) {
        if (AppUtils.isNetworkAvailable(MainActivity.this)) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            Runnable fetchTask = new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WeatherDataApi dataApi = new WeatherDataApi();
                            dataApi.fetchWeatherData("https://api.forecast-host.example/media/alldataapi-dev.php?fid="
                                    + priority + DatabaseQueries.getLatLonQuery(MainActivity.this, priority),
                                    priority, locationName, isSkippable);
                            dataApi.setListener(MainActivity.this);
                        }
                    });
                }
            });
            Thread myThread = new Thread(fetchTask);
            myThread.start();
        }
        closeRightDrawer();
    }

    /**
     * An empty parsed list leaves the stored thumbnail unchanged. Parse errors are logged.
     */
    @Override
    public void onVideoListResult(String response) {
        try {
            if (response != null) {
                List<VideoItem> videoFeedItems = CodeArticleParser.parseCodeArticles(response);
                if (videoFeedItems.size() > 0) {
                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(MainActivity.this);
                    // Keeps only the first item's thumbnail; apply writes in the background.
                    prefs.edit()
                            .putString("latestVideThumb", videoFeedItems.get(0).getThumbnail())
                            .apply();

                }
            }
        } catch (Exception e) {
            SendLogApi.sendLog(e.getMessage(), "MainActivity Error in fetching video thumb");
        }
    }

    /**
     * An id that is not shown is ignored and the drawer stays open.
     */
    public void gotoLocation(int priority) {
        if (locationIds.contains(priority)) {
            currentPage = locationIds.indexOf(priority);
            pageCount = pagerAdapter.getCount();
            viewPager.setCurrentItem(locationIds.indexOf(priority));
            closeRightDrawer();
        }
    }

    public void updateGotoButton(){
        try {
            // Shows the search button only for an authenticated user; runs again when returning
            // from AWSSearchActivity.
            if (prefs.getBoolean("isUserAuthenticated", false)) {
                gotoSearchButton.setVisibility(View.VISIBLE);
            } else {
                gotoSearchButton.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            SendLogApi.sendLog(e.getMessage(), "WeatherFragment updateGotoButton");
        }
    }

    /**
     * Refreshes the fragment at currentPage. With exactly three pages and page 1 selected it moves
     * to page 2: count 3 gives page 3 - 1 = 2. If anything throws while the pager is past page 1,
     * it steps back one page and sets currentPage to 0.
     */
    public void refreshCurrentPage() {
        if (pagerAdapter != null) {
            try {
                WeatherFragment frag = (WeatherFragment) pagerAdapter.getFragment(currentPage);
                frag.refreshViews();
                if (pagerAdapter.getCount() == 3 && currentPage == 1) {
                    currentPage = pagerAdapter.getCount() - 1;
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                }
                viewPager.refreshDrawableState();
            } catch (Exception e) {
                SendLogApi.sendLog(e.getMessage(), "MainActivity refreshViews");
                if (viewPager.getCurrentItem() > 1) {
                    pageCount = pagerAdapter.getCount();
                    currentPage = 0;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }

            }

        }
    }
}
