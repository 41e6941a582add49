/*
 * Drives the home screen under Robolectric against the server that TestSupport.startServer runs
 * once for the class. A typical test grants location permission and may plant a last-known
 * location. It then runs SplashActivity, starts MainActivity with the intent the splash produced,
 * and waits through TestSupport.settleUntil until a WeatherFragment page for a given location id
 * has a view. Pages are matched by the location id of the WeatherReport stored under
 * "describable_key" in each fragment's arguments. Some tests go below the UI: they rewrite
 * Data_Date in the app database, call the swipe-refresh listener by reflection, or destroy the
 * launched activity through the kept controller.
 */
package com.zalvozo.nsdmaweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.waynell.library.DropAnimationView;
import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.TestSupport;
import com.zalvozo.nsdmaweather.adapter.ViewPagerAdapter;
import com.zalvozo.nsdmaweather.application.AppController;
import com.zalvozo.nsdmaweather.database.DatabaseQueries;
import com.zalvozo.nsdmaweather.database.FavLocationWeatherDao;
import com.zalvozo.nsdmaweather.font.WeatherUtils;
import com.zalvozo.nsdmaweather.fragments.WeatherFragment;
import com.zalvozo.nsdmaweather.model.WeatherReport;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The home screen's weather pages (conditions, tabs, refresh, alerts, current location, favourites), from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeWeatherTest {

    /**
     * Permissions, location providers, preferences and the database path are all reached through
     * this application object.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch, so a test can destroy the running MainActivity while a request is still out.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Runs once for the whole class rather than before each test.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Grants fine location, then enables the GPS, network and passive providers and gives each the
     * same last-known location timestamped now. Whichever provider the app queries therefore
     * reports lat and lon. Callers pass the application or the running MainActivity as the context
     * that supplies the LocationManager.
     */
    private void fix(Context context, double lat, double lon) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            Location l = new Location(p);
            l.setLatitude(lat);
            l.setLongitude(lon);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(p, true);
            shadowOf(lm).setLastKnownLocation(p, l);
        }
    }

    /** Runs the launcher, then MainActivity with what the splash hands over, until a page for id is shown. */
    private MainActivity launch(int id) {
        // the location permission is granted, so the launcher does not ask
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda store the intent it polls for, because a lambda cannot
        // assign a local variable.
        assertTrue(TestSupport.settleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        // The controller is kept in the field so awsAnswerAfterLeavingIsDropped can destroy this
        // exact activity later.
        controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        MainActivity main = controller.get();
        // Waiting for the page and not just the activity means the first forecast has been loaded
        // and its fragment view built before any assertion runs.
        assertTrue(TestSupport.settleUntil(() -> page(main, id) != null));
        return main;
    }

    /**
     * Returns the first WeatherFragment whose view exists and whose report has this id, or null.
     * Fragments without a view yet are skipped, so a non-null result means the page is ready to be
     * read.
     */
    private static WeatherFragment page(MainActivity main, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeatherFragment && f.getView() != null
                    && ((WeatherReport) f.getArguments().getSerializable("describable_key")).getLocationId() == id) {
                return (WeatherFragment) f;
            }
        }
        return null;
    }

    /**
     * Throws if the page has no view with this id or the view is not a TextView, which fails the
     * calling test.
     */
    private static String text(WeatherFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.viewpager);
    }

    /**
     * The third argument to loadWeatherData is false here for every favourite added. The wait ends
     * only once the new page's view exists.
     */
    private void addFavourite(MainActivity main, String name, int id) {
        main.loadWeatherData(name, id, false);
        assertTrue(TestSupport.settleUntil(() -> page(main, id) != null));
    }

    /**
     * Writes Data_Date straight into the fav_location row whose _Id is id, as local time in
     * yyyy-MM-dd HH:mm:ss. For example, secondsAgo 1200 stores the time 20 minutes before now, and
     * 0 stores now. The database connection is opened and closed here, separate from the app's
     * own.
     */
    private void setDataDate(int id, long secondsAgo) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ZalvozoWeatherDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("update fav_location set Data_Date=? where _Id=?", new Object[]{
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - secondsAgo * 1000)), id});
        db.close();
    }

    /**
     * Reads the OnRefreshListener the fragment registered on its swipeContainer from
     * SwipeRefreshLayout's private mListener field and calls onRefresh on it directly. This
     * triggers the refresh without simulating a touch gesture.
     */
    private static void pull(WeatherFragment f) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(f.getView().findViewById(R.id.swipeContainer))).onRefresh();
    }

    @Test
    public void noKnownLocationShowsDefaultLocationAfterToast() {
        // No location is planted in this test, so the page that appears is 105989.
        MainActivity main = launch(105989);
        assertEquals("Current Location Not found. Default Location has been set.", ShadowToast.getTextOfLatestToast());
        assertEquals("Kohima", text(page(main, 105989), R.id.location_name));
        // A stored forecast for 105989 shows the default place was saved as well as displayed.
        assertNotNull(FavLocationWeatherDao.getForecastData(app, 105989));
    }

    @Test
    public void knownLocationShowsItsNearestPlace() {
        // a fresh install, and a place the bundled database lacks: the server's answer must be stored
        fix(app, 25.57, 91.88);
        // A single page is expected: the current location, with no favourites yet.
        MainActivity main = launch(107001);
        assertEquals("East Khasi Hills", text(page(main, 107001), R.id.location_name));
        assertEquals(1, pager(main).getAdapter().getCount());
    }

    @Test
    public void pageShowsConditionsAqiHourlyDailyNearbyAndRain() {
        fix(app, 26.322, 94.513);
        // This location is planted near Mokokchung, and the page waited for is 105990.
        WeatherFragment f = page(launch(105990), 105990);
        View v = f.getView();
        // The pattern accepts digits and dots followed by a degree sign, such as "21.5°".
        assertTrue(text(f, R.id.current_temp).matches("[0-9.]+°"));
        assertFalse(text(f, R.id.weather_condition).isEmpty());
        assertTrue(text(f, R.id.high_humidity).matches("Humidity \\d+%"));
        assertTrue(text(f, R.id.wind_speed).matches("Wind \\d+ km/h"));
        assertNotNull(v.findViewById(R.id.wind_fan).getAnimation());
        assertNotNull(v.findViewById(R.id.wind_dir_bg).getBackground());
        // The AQI value, hourly count, daily count and nearby count below all come from the
        // server's answer for this place: 48, 8, 15 and 3.
        assertEquals("48", text(f, R.id.pollution_value));
        assertNotNull(v.findViewById(R.id.whiteball).getAnimation());
        assertEquals(8, ((LinearLayout) v.findViewById(R.id.hourly_parent_view)).getChildCount());
        assertEquals(15, ((LinearLayout) v.findViewById(R.id.day15_parent_view)).getChildCount());
        assertEquals(3, ((ViewPager) v.findViewById(R.id.pager_nearby)).getAdapter().getCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.drop_animation_view).getVisibility());
        assertTrue(((DropAnimationView) v.findViewById(R.id.drop_animation_view)).isAnimating());
        // The background is set asynchronously, so it is polled for instead of read at once.
        assertTrue(TestSupport.settleUntil(() -> v.findViewById(R.id.relativeanimation).getBackground() != null));
    }

    @Test
    public void heavyThundershowerAndDustStormCodesNameTheirWeather() {
        // These call the pure mapping directly, with no activity involved.
        assertEquals("Overcast, Thunderstorm", WeatherUtils.getWeatherDescription("overcastheavythundershower", app));
        assertEquals("Dust Storm", WeatherUtils.getWeatherDescription("partlycloudyduststorm", app));
    }

    /**
     * NATIVE graphics gives decoded bitmaps real pixels, so sameAs compares the picture itself.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placeWithoutServerPhotoShowsItsBundledBackgroundByDay() {
        // The default zone is process-wide, so the original is saved here and put back in finally
        // even when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TestSupport.zoneAtHour(12));
            fix(app, 28.6139, 77.2090);
            View v = page(launch(102001), 102001).getView();
            // The check passes only once the background is a BitmapDrawable holding the same
            // pixels as the bundled bodybg_hazy resource.
            assertTrue(TestSupport.settleUntil(() -> v.findViewById(R.id.relativeanimation).getBackground() instanceof BitmapDrawable && ((BitmapDrawable) v.findViewById(R.id.relativeanimation)
                    .getBackground()).getBitmap().sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.bodybg_hazy))));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void tabsAwsOnlyInNagalandAndHomeTiles() {
        // Location 105989 is the current-location page. Each addFavourite then adds one page, one
        // place in Nagaland and one in Maharashtra.
        MainActivity main = launch(105989);
        addFavourite(main, "Mokokchung Sadar,Mokokchung,Nagaland,India", 105990);
        addFavourite(main, "Pune City,Pune,Maharashtra,India", 101001);
        // The Maharashtra page has 2 tabs and the Nagaland page has 3. The third tab at index 2 is
        // the AWS tab.
        assertEquals(2, ((TabLayout) page(main, 101001).getView().findViewById(R.id.forecasttabs)).getTabCount());
        WeatherFragment f = page(main, 105990);
        TabLayout tabs = f.getView().findViewById(R.id.forecasttabs);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.days15tab).getVisibility());
        tabs.getTabAt(2).select();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.awstab).getVisibility());
        // The AWS district name arrives in its own request after the tab is selected, so it is
        // polled for.
        assertTrue(TestSupport.settleUntil(() -> text(f, R.id.aws_district).contains("Mokokchung")));
        int[] tiles = {R.id.home_map_linear, R.id.home_news_linear, R.id.home_video_linear};
        // Each expected value is fragmentName and layerName joined by a slash. The video tile
        // sends no layerName, so getStringExtra returns null and the concatenation yields
        // "Video/null".
        String[] expected = {"MapFragment/lightening", "MapFragment/aws", "Video/null"};
        for (int i = 0; i < 3; i++) {
            f.getView().findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // only the intent its own click started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(expected[i], started.getStringExtra("fragmentName") + "/" + started.getStringExtra("layerName"));
        }
    }

    @Test
    public void swipeShowsEachPagesAlertBadgeAndTapOpensAlerts() {
        MainActivity main = launch(105989);
        TextView badge = main.findViewById(R.id.alert_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The first page's two alerts come from the server's answer for 105989.
        assertEquals("2", badge.getText().toString());
        addFavourite(main, "Pune City,Pune,Maharashtra,India", 101001);
        // The new favourite is placed at index 1 and becomes the shown page. The badge is hidden
        // there, so the badge follows the current page.
        assertEquals(1, pager(main).getCurrentItem());
        assertEquals(View.GONE, badge.getVisibility());
        pager(main).setCurrentItem(0);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        badge.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("AlertFragment", started.getStringExtra("fragmentName"));
        RecyclerView alerts = Robolectric.buildActivity(NewsActivity.class, started).setup().get().findViewById(R.id.alert_list_view);
        // The alerts screen is built from the badge's own intent. The size of its list must equal
        // the number on the badge.
        assertEquals(badge.getText().toString(), "" + alerts.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshFetchesOnlyOldData() throws Exception {
        MainActivity main = launch(105989);
        addFavourite(main, "Pune City,Pune,Maharashtra,India", 101001);
        WeatherFragment f = page(main, 101001);
        // Data from another hour is refreshed too: keep the fresh half of this test within one hour.
        while (java.util.Calendar.getInstance().get(java.util.Calendar.MINUTE) == 59) {
            Thread.sleep(1000);
        }
        // The row is stamped as current, so a pull should not fetch again.
        setDataDate(101001, 0);
        String fresh = FavLocationWeatherDao.getDataDate(app, 101001);
        // Data_Date has one-second resolution. Waiting over a second means a refetch would write a
        // different timestamp, so an unchanged value really shows that nothing was fetched.
        Thread.sleep(1100);
        pull(f);
        // The condition never holds, so this waits out the whole settling period and lets any
        // refresh finish. The result is ignored.
        TestSupport.settleUntil(() -> false);
        assertEquals(fresh, FavLocationWeatherDao.getDataDate(app, 101001));
        // The row is made 1200 seconds (20 minutes) old, so the next pull should refetch.
        setDataDate(101001, 1200);
        String old = FavLocationWeatherDao.getDataDate(app, 101001);
        pull(f);
        // A Data_Date less than a minute old after the pull shows a new answer was written, and
        // not just the old value kept.
        assertTrue(TestSupport.settleUntil(() -> AppUtils.secondsSince(FavLocationWeatherDao.getDataDate(app, 101001)) < 60));
        assertNotEquals(old, FavLocationWeatherDao.getDataDate(app, 101001));
    }

    @Test
    public void currentLocationMovesOnlyBeyondHalfKilometre() throws Exception {
        MainActivity main = launch(105989);
        WeatherFragment f = page(main, 105989);
        // The saved last location is 25.6701,94.1077.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lastLocationLat", "25.6701").putString("lastLocationLon", "94.1077").commit();
        // The new location is 0.003 degrees of latitude north of the saved one, about 0.33 km at
        // roughly 111 km per degree. That is under half a kilometre, so the saved location must
        // not change.
        fix(main, 25.6731, 94.1077);
        pull(f);
        TestSupport.settleUntil(() -> false);
        assertEquals("25.6701", PreferenceManager.getDefaultSharedPreferences(app).getString("lastLocationLat", ""));
        // This new location is about 0.24 degrees of latitude and 0.38 degrees of longitude away,
        // roughly 46 km, so the saved location is replaced.
        fix(main, 25.9091, 93.7266);
        pull(f);
        // This is checked right after the pull without settling, so the preference must be written
        // synchronously within the refresh call.
        assertEquals("25.9091", PreferenceManager.getDefaultSharedPreferences(app).getString("lastLocationLat", ""));
        assertTrue(TestSupport.settleUntil(() -> text(f, R.id.location_name).equals("Dimapur")));
        assertNotNull(FavLocationWeatherDao.getForecastData(app, 103610));
        // Moving replaces the old current-location row instead of keeping both, and the stored
        // alerts now hold only the new place's single alert.
        assertNull(FavLocationWeatherDao.getForecastData(app, 105989));
        assertEquals(Arrays.asList("Thunderstorm with lightning likely"), DatabaseQueries.getAllAlerts(app));
    }

    /**
     * Returns the location id of the first WeatherFragment whose user-visible hint is set, or -1
     * when none is. Callers treat -1 as not settled yet.
     */
    private static int shownId(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeatherFragment && f.getUserVisibleHint()) {
                return ((WeatherReport) f.getArguments().getSerializable("describable_key")).getLocationId();
            }
        }
        return -1;
    }

    @Test
    public void currentLocationStaysFirstAndFavouritesCappedAtFive() {
        MainActivity main = launch(105989);
        // Six favourites are added after the current location.
        for (int id : new int[]{101001, 101002, 101003, 102001, 105990, 105991}) {
            addFavourite(main, "x,y,z,India", id);
        }
        // The pager is capped at 6 pages, the current location plus five favourites. 101001, the
        // first favourite added, has lost both its page and its stored forecast.
        assertEquals(6, pager(main).getAdapter().getCount());
        assertTrue(page(main, 101001) == null && FavLocationWeatherDao.getForecastData(app, 101001) == null);
        pager(main).setCurrentItem(0);
        assertEquals(105989, shownId(main));
        // This MainActivity is built without splash extras, so its pages come from what was
        // stored.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settleUntil(() -> shownId(again) != -1);
        assertEquals(6, pager(again).getAdapter().getCount());
        assertEquals(0, pager(again).getCurrentItem());
        assertEquals(105989, shownId(again));
    }

    @Test
    public void backAsksForConfirmationThenExits() {
        MainActivity main = launch(105989);
        // The first back press only shows the toast. The activity finishes only on the second
        // press.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pagesKeepTheirFragmentsWhenAPageBeforeThemIsAddedOrRemoved() {
        MainActivity main = launch(105989);
        addFavourite(main, "Mokokchung Sadar,Mokokchung,Nagaland,India", 105990);
        addFavourite(main, "Pune City,Pune,Maharashtra,India", 101001);
        ViewPagerAdapter adapter = (ViewPagerAdapter) pager(main).getAdapter();
        // Favourites go in right after the current location, so adding Pune second places it at
        // index 1 and pushes Mokokchung to index 2.
        assertEquals(105990, ((WeatherReport) adapter.getFragment(2).getArguments().getSerializable("describable_key")).getLocationId());
        // Removing Pune shifts Mokokchung to index 1, and the adapter must still return the same
        // location's fragment there.
        main.removeLocation("Pune City", 101001);
        assertEquals(105990, ((WeatherReport) adapter.getFragment(1).getArguments().getSerializable("describable_key")).getLocationId());
    }

    @Test
    public void fourNearbyPlacesEachGetAPage() throws Exception {
        launch(105989);
        JSONObject data = new JSONObject(FavLocationWeatherDao.getForecastData(app, 105989));
        JSONArray nearby = data.getJSONObject("nearest").getJSONArray("nearbylocations");
        // A copy of the first nearby entry is appended, turning the stored 3 nearby places into 4.
        nearby.put(nearby.get(0));
        FavLocationWeatherDao.updateForecastData(app, data.toString(), 105989);
        // A fresh MainActivity reads the edited forecast from the database and builds its nearby
        // pager from it.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestSupport.settleUntil(() -> page(again, 105989) != null));
        ViewPager nearbyPager = page(again, 105989).getView().findViewById(R.id.pager_nearby);
        assertEquals(4, nearbyPager.getAdapter().getCount());
        // Moving to index 3 checks that the last of the four nearby pages can be reached and that
        // the pager stays there.
        nearbyPager.setCurrentItem(3);
        TestSupport.settleUntil(() -> true);
        assertEquals(3, nearbyPager.getCurrentItem());
    }

    @Test
    public void shortPlaceNameByDayAndTurned() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TestSupport.zoneAtHour(12));
            MainActivity main = launch(105989);
            // The place name has two comma-separated parts instead of the four used elsewhere.
            addFavourite(main, "Mokokchung,Nagaland", 105990);
            WeatherFragment f = page(main, 105990);
            assertTrue(TestSupport.settleUntil(() -> text(f, R.id.current_temp).matches("[0-9.]+°")));
            Configuration turned = new Configuration(main.getResources().getConfiguration());
            turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // The landscape change is delivered directly, and the page must still list all 8
            // hourly entries afterwards.
            main.onConfigurationChanged(turned);
            assertEquals(8, ((LinearLayout) f.getView().findViewById(R.id.hourly_parent_view)).getChildCount());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void failedNearestPlaceLookupKeepsThePlace() {
        MainActivity main = launch(105989);
        WeatherFragment f = page(main, 105989);
        // The string "ERROR" is handed in as the nearest-place lookup's result, and the page must
        // keep showing Kohima.
        f.onNearestLocationResult("ERROR");
        assertTrue(TestSupport.settleUntil(() -> text(f, R.id.location_name).equals("Kohima")));
    }

    @Test
    public void awsAnswerAfterLeavingIsDropped() {
        boolean[] answered = new boolean[1];
        MainActivity main = launch(105989);
        assertTrue(TestSupport.settleUntil(() -> text(page(main, 105989), R.id.current_temp).matches("[0-9.]+°")));
        // The flag is ORed, so once any request to the AWS endpoint finishes it stays true.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> answered[0] |= r.getUrl().contains("awscurentdataapp-api.php"));
        ((TabLayout) page(main, 105989).getView().findViewById(R.id.forecasttabs)).getTabAt(2).select();
        // The activity is destroyed while the AWS request started by the tab is still out. The
        // test passes if that answer later arrives without a crash.
        controller.destroy();
        assertTrue(TestSupport.settleUntil(() -> answered[0]));
    }
}
