/*
 * Tests the five home-screen widget providers under Robolectric, acting as the widget host would.
 * It binds widget id 1 and sends APPWIDGET_UPDATE, replays the REFRESH broadcast, sends DISABLED,
 * and clicks the inflated views. The providers draw from the shared WeatherData.Instance, keep the
 * location id in the "settings" preferences and schedule a repeating refresh alarm. settle() waits
 * for that alarm with the provider's interval, then inflates the RemoteViews the provider holds.
 * Expected texts are built from the same shared data.
 */
package com.zalvozo.nsdmaweather.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.TestSupport;
import com.zalvozo.nsdmaweather.activities.SplashActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {
    private Application app;
    private SharedPreferences settings;
    /**
     * The singleton the providers fill; tests read expected values from it and feed it JSON
     * through WeatherParser.
     */
    private WeatherData data = WeatherData.Instance;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Preferences named settings, where the providers store LastLocationID.
        settings = app.getSharedPreferences("settings", 0);
    }

    /** Host side: binds widget 1 to the provider and sends it APPWIDGET_UPDATE; returns the views it pushed. */
    private View update(AppWidgetProvider p, long interval) throws Exception {
        ComponentName cn = new ComponentName(app, p.getClass());
        // Binding id 1 to the provider's component lets the shadow manager treat the widget as
        // placed.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(1, cn);
        p.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(cn)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{1}));
        return settle(p, interval);
    }

    private View settle(AppWidgetProvider p, long interval) throws Exception {
        // The wait ends only when an alarm for this provider class exists with the given interval;
        // if none appears, the assertion fails here.
        assertTrue(TestSupport.settleUntil(() -> alarmOf(p.getClass()) != null && alarmOf(p.getClass()).interval == interval));
        // Takes a RemoteViews field found by reflection and applies it to a throwaway parent,
        // giving real views to query.
        for (Field f : p.getClass().getDeclaredFields()) {
            if (f.getType() == RemoteViews.class) {
                f.setAccessible(true);
                return ((RemoteViews) f.get(p)).apply(app, new FrameLayout(app));
            }
        }
        // Reached only when the provider class declares no RemoteViews field.
        throw new AssertionError("no views");
    }

    /** Host side: the REFRESH broadcast (alarm, button or tap) reaches a fresh provider instance. */
    private View refresh(AppWidgetProvider p) throws Exception {
        AlarmManager am = app.getSystemService(AlarmManager.class);
        Intent intent = new Intent(app, p.getClass()).setAction("com.zalvozo.nsdmaweather.REFRESH");
        // When an alarm is set, its saved intent is the exact broadcast a refresh carries;
        // cancelling it means settle() waits for the alarm this refresh schedules, not the old
        // one.
        if (alarmOf(p.getClass()) != null) {
            intent = shadowOf(alarmOf(p.getClass()).operation).getSavedIntent();
            am.cancel(alarmOf(p.getClass()).operation);
        }
        p.onReceive(app, intent);
        // The interval is looked up per provider class, since the transparent widget repeats every
        // quarter hour.
        return settle(p, alarmIntervalOf(p));
    }

    private ScheduledAlarm alarmOf(Class<?> provider) {
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Matches on the class name targeted by the pending intent; alarms without an
            // operation are skipped, and the first match wins.
            if (a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(provider.getName())) {
                return a;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String deg(float t) {
        // Rounds to the nearest whole degree: 18.5f gives "19°" and 18.4f gives "18°".
        return Math.round(t) + "°";
    }

    @Test
    public void largeWidgetDrawsTheDefaultLocation() throws Exception {
        View v = update(new ZalvozoAppLargeWidgetProvider(), AlarmManager.INTERVAL_HALF_HOUR);
        // With no location saved, an update settles on id 103610, drawn as Dimapur.
        assertEquals(103610, settings.getInt("LastLocationID", -1));
        assertEquals("Dimapur", text(v, R.id.large_txt_location));
        assertEquals(deg(data.getTemperature()), text(v, R.id.large_widget_current_temp));
        String sky = data.getSky();
        // Sky text is drawn with its first letter capitalized, so cloudy shows as Cloudy.
        assertEquals(sky.substring(0, 1).toUpperCase() + sky.substring(1), text(v, R.id.large_widget_skycondition));
        // Today's max and min come from forecast entry 0.
        assertEquals(deg(data.getForecast().get(0).getMaxTemp()), text(v, R.id.large_widget_forecast_max_temp));
        assertEquals(deg(data.getForecast().get(0).getMinTemp()), text(v, R.id.large_widget_forecast_min_temp));
        assertEquals(View.VISIBLE, v.findViewById(R.id.large_btn_widget_refresh).getVisibility());
        // Once drawing is done, the refresh button shows and the wheel layout is gone.
        assertEquals(View.GONE, v.findViewById(R.id.large_widget_wheel_layout).getVisibility());
    }

    @Test
    public void hourlyWidgetDrawsThreeLaterSlots() throws Exception {
        View v = update(new ZalvozoAppLargeHourlyWidgetProvider(), AlarmManager.INTERVAL_HALF_HOUR);
        List<WeatherData.DayForecast> f = data.getForecast();
        assertEquals("Dimapur", text(v, R.id.large_txt_location));
        assertEquals(deg(f.get(0).getMaxTemp()), text(v, R.id.large_widget_forecast_max_temp));
        // The hourly slots show forecast entries 1, 2 and 3; their times are joined so one
        // assertion covers all three.
        assertEquals(f.get(1).getIst() + f.get(2).getIst() + f.get(3).getIst(),
                text(v, R.id.hourly_istime_first) + text(v, R.id.hourly_istime_second) + text(v, R.id.hourly_istime_third));
        assertEquals(deg(f.get(3).getMaxTemp()), text(v, R.id.hourly_temp_third));
    }

    @Test
    public void transparentWidgetDrawsAndRefreshesQuarterHourly() throws Exception {
        // The transparent widget is the one whose alarm repeats every fifteen minutes.
        View v = update(new ZalvozoAppLargeTransWidgetProvider(), AlarmManager.INTERVAL_FIFTEEN_MINUTES);
        assertEquals("Dimapur", text(v, R.id.large_txt_location));
        assertEquals(deg(data.getTemperature()), text(v, R.id.large_widget_current_temp));
    }

    @Test
    public void smallWidgetDrawsTemperatureTimeAndMaxMin() throws Exception {
        View v = update(new ZalvozoAppSmallWidgetProvider(), AlarmManager.INTERVAL_HALF_HOUR);
        assertEquals(deg(data.getTemperature()), text(v, R.id.widget_current_temp));
        assertEquals(data.getDisplayTime(), text(v, R.id.small_txt_updated_time));
        WeatherData.DayForecast today = data.getForecast().get(0);
        // Max and min are joined by a slash, for example "24°/17°".
        assertEquals(deg(today.getMaxTemp()) + "/" + deg(today.getMinTemp()), text(v, R.id.widget_max_min_temp));
    }

    @Test
    public void oneByOneWidgetDrawsTemperatureAndPlace() throws Exception {
        View v = update(new ZalvozoAppSmallOneByOneWidgetProvider(), AlarmManager.INTERVAL_HALF_HOUR);
        assertEquals(deg(data.getTemperature()), text(v, R.id.widget_current_temp));
        assertEquals("Dimapur", text(v, R.id.txt_location));
    }

    @Test
    public void refreshRedrawsWithTheLastLocationAndSchedulesTheNext() throws Exception {
        update(new ZalvozoAppLargeWidgetProvider(), AlarmManager.INTERVAL_HALF_HOUR);
        // Changing the stored id between update and refresh shows the refresh reads it again:
        // 105990 draws Mokokchung.
        settings.edit().putInt("LastLocationID", 105990).commit();
        View v = refresh(new ZalvozoAppLargeWidgetProvider());
        assertEquals("Mokokchung", text(v, R.id.large_txt_location));
        // A location the server doesn't know keeps the last forecast drawn.
        settings.edit().putInt("LastLocationID", 999999).commit();
        assertEquals("Mokokchung", text(refresh(new ZalvozoAppLargeWidgetProvider()), R.id.large_txt_location));
    }

    @Test
    public void refreshTakesTheNearestLocationToTheDeviceElseTheLastOne() throws Exception {
        // The permission, the enabled providers and a last known network fix at 26.09, 94.26 let
        // the refresh look up the device position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(26.09);
        fix.setLongitude(94.26);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // The fix resolves to Wokha, and its id 105991 becomes the stored last location.
        assertEquals("Wokha", text(refresh(new ZalvozoAppSmallOneByOneWidgetProvider()), R.id.txt_location));
        assertEquals(105991, settings.getInt("LastLocationID", -1));

        // At latitude -40 the fix matches no place, so the refresh keeps the stored 105990.
        fix.setLatitude(-40);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        settings.edit().putInt("LastLocationID", 105990).commit();
        assertEquals("Mokokchung", text(refresh(new ZalvozoAppSmallOneByOneWidgetProvider()), R.id.txt_location));
        assertEquals(105990, settings.getInt("LastLocationID", -1));
        // Each refresh's receiver asked for updates; the next fix releases them all.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        // Idling the main looper delivers the simulated fix to the waiting listeners before they
        // are counted again.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void iconFollowsSkyAndNightElseOvercast() throws Exception {
        ZalvozoAppLargeHourlyWidgetProvider p = new ZalvozoAppLargeHourlyWidgetProvider();
        update(p, AlarmManager.INTERVAL_HALF_HOUR);
        // Entry 0 of the forecast carries only the district, and entries 1 to 3 feed the hourly
        // icons. The current sky is cloudy at night, then come sunny by day, hazy at night and an
        // unknown sky with no night flag.
        WeatherParser.parseWeather(new JSONObject("{\"actual\":{\"temp\":\"18\",\"sky\":\"cloudy\",\"night\":\"true\"},\"forecast\":["
                + "{\"district\":\"Dimapur\"},{\"icon\":\"sunny\",\"night\":\"false\"},{\"icon\":\"hazy\",\"night\":\"true\"},{\"icon\":\"nosuchsky\"}]}"), 103610);
        // Calling onPostExecute directly redraws from the parsed data without fetching; the result
        // argument is null.
        p.new LoadWeatherTask().onPostExecute(null);
        View v = p.remoteViews.apply(app, new FrameLayout(app));
        assertEquals(R.raw.nightcloudy, icon(v, R.id.large_widget_current_sky_img));
        assertEquals(R.raw.daysunny, icon(v, R.id.hourly_icon_first));
        assertEquals(R.raw.nighthazy, icon(v, R.id.hourly_icon_second));
        // An unknown sky name with no night flag falls back to the overcast day icon.
        assertEquals(R.raw.dayovercast, icon(v, R.id.hourly_icon_third));
    }

    @Test
    public void removingTheLastWidgetClearsTheIdAndCancelsTheAlarm() throws Exception {
        AppWidgetProvider[] providers = {new ZalvozoAppLargeWidgetProvider(), new ZalvozoAppLargeHourlyWidgetProvider(),
                new ZalvozoAppLargeTransWidgetProvider(), new ZalvozoAppSmallWidgetProvider(), new ZalvozoAppSmallOneByOneWidgetProvider()};
        for (AppWidgetProvider p : providers) {
            update(p, alarmIntervalOf(p));
            // A new instance receives DISABLED, so clearing cannot depend on state kept by the
            // instance that updated.
            AppWidgetProvider fresh = p.getClass().getDeclaredConstructor().newInstance();
            fresh.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(new ComponentName(app, p.getClass())));
            // Disabling removes LastLocationID and the provider's alarm.
            assertFalse(settings.contains("LastLocationID"));
            assertEquals(null, alarmOf(p.getClass()));
        }
    }

    @Test
    public void buttonRefreshesAndBodyOpensTheAppAfterUpdateAndAfterRefresh() throws Exception {
        AppWidgetProvider[] providers = {new ZalvozoAppLargeWidgetProvider(), new ZalvozoAppLargeTransWidgetProvider(),
                new ZalvozoAppSmallOneByOneWidgetProvider(), new ZalvozoAppLargeHourlyWidgetProvider(), new ZalvozoAppSmallWidgetProvider()};
        // buttons and bodies line up with providers by index.
        int[] buttons = {R.id.large_btn_widget_refresh, R.id.large_btn_widget_refresh, R.id.one_by_one_btn_widget_refresh,
                R.id.large_btn_widget_refresh, R.id.small_btn_widget_refresh};
        int[] bodies = {R.id.large_widget_display_layout, R.id.large_widget_display_layout, R.id.widget_display_layout,
                R.id.large_widget_display_layout, R.id.widget_display_layout};
        for (int i = 0; i < providers.length; i++) {
            View updated = update(providers[i], alarmIntervalOf(providers[i]));
            View refreshed = refresh(providers[i].getClass().getDeclaredConstructor().newInstance());
            for (View v : new View[]{updated, refreshed}) {
                // The last two layouts have no app entry: their body refreshes like the button.
                int before = shadowOf(app).getBroadcastIntents().size();
                v.findViewById(buttons[i]).performClick();
                v.findViewById(bodies[i]).performClick();
                List<Intent> sent = shadowOf(app).getBroadcastIntents();
                Intent started = shadowOf(app).getNextStartedActivity();
                // For i < 3 only the button broadcasts and the body starts SplashActivity;
                // otherwise both clicks broadcast and no activity starts.
                assertEquals(before + (i < 3 ? 1 : 2), sent.size());
                // The newest broadcast targets the provider's own class.
                assertEquals(providers[i].getClass().getName(), sent.get(sent.size() - 1).getComponent().getClassName());
                // getNextStartedActivity consumes what it returns, so the refreshed view's check
                // sees only its own click.
                assertEquals(i < 3 ? SplashActivity.class.getName() : null, started == null ? null : started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void blankNumbersFromTheServerGiveNoLocationAndKeepTheLastForecast() throws Exception {
        // An empty tid parses to -1, the value for no location.
        assertEquals(-1, WeatherParser.parseLocationId(new JSONObject("{\"tid\":\"\"}")));
        update(new ZalvozoAppLargeWidgetProvider(), AlarmManager.INTERVAL_HALF_HOUR);
        // Kept to show that the failed parse below leaves the shared data unchanged.
        float temperature = data.getTemperature();
        try {
            WeatherParser.parseWeather(new JSONObject("{\"actual\":{\"temp\":\"\"},\"forecast\":[]}"), 103610);
        } catch (NumberFormatException expected) {
            // the widget task catches it and redraws what the shared data holds
        }
        // Whether parseWeather throws or not, the temperature and the Dimapur forecast from the
        // update must survive.
        assertEquals(temperature, data.getTemperature(), 0);
        assertEquals("Dimapur", data.getForecast().get(0).getDistrict());
    }

    private static long alarmIntervalOf(AppWidgetProvider p) {
        // The transparent widget repeats every fifteen minutes, every other provider every half
        // hour.
        return p instanceof ZalvozoAppLargeTransWidgetProvider ? AlarmManager.INTERVAL_FIFTEEN_MINUTES : AlarmManager.INTERVAL_HALF_HOUR;
    }
}
