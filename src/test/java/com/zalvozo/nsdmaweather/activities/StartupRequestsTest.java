/*
 * Checks what MainActivity and SplashActivity send out or save at startup, against the server that
 * TestSupport.startServer runs before each test. MainActivity is started directly with extras
 * shaped like the splash's. The checks cover the location sent to the server, as logged under
 * SendLocationApi, the newest-video thumbnail saved in preferences, and the report that reaches
 * StubServer.errorLogs when a caught error occurs. SplashActivity is also run through its location
 * permission request, answered either way. Native graphics mode lets the video tile's background
 * be compared pixel by pixel with a bundled drawable.
 */
package com.zalvozo.nsdmaweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupRequestsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void startServer() throws Exception {
        TestSupport.startServer();
    }

    /**
     * setClass points whatever intent is passed at MainActivity, so callers only supply extras.
     */
    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent.setClass(context, MainActivity.class)).setup().get();
    }

    @Test
    public void startSendsLastLocationAndTheTileShowsTheNewestVideo() {
        prefs.edit().putString("lastLocationLat", "25.6701").putString("lastLocationLon", "94.1077").commit();
        Intent fromSplash = new Intent().putExtra("pageName", "SplashActivity").putExtra("locationName", "LocationNotFound");
        MainActivity first = start(fromSplash);
        // The wait needs the tile, a saved thumbnail and at least two SendLocationApi log entries.
        // The second entry is the one expected to carry the saved lat and lon.
        assertTrue(TestSupport.settleUntil(() -> first.findViewById(R.id.home_video_linear) != null && prefs.contains("latestVideThumb") && ShadowLog.getLogsForTag("SendLocationApi").size() > 1));
        assertEquals("https://www.media-host.example/uploads/videos/Mn5oon2026a.jpg", prefs.getString("latestVideThumb", null));
        assertTrue(ShadowLog.getLogsForTag("SendLocationApi").get(1).msg.contains("\"lat\":\"25.6701\",\"lon\":\"94.1077\""));

        // On the second start the saved thumbnail exists, so the tile background must no longer be
        // the bundled vedio_story image.
        MainActivity again = start(fromSplash);
        assertTrue(TestSupport.settleUntil(() -> again.findViewById(R.id.home_video_linear) != null && !((BitmapDrawable) again.findViewById(R.id.home_video_linear)
                .getBackground()).getBitmap().sameAs(BitmapFactory.decodeResource(context.getResources(), R.drawable.vedio_story))));
    }

    /** Runs the launcher with a fix but no location permission, answers its request; returns what it hands to MainActivity. */
    private Intent splashAnswered(int answer) {
        // The location is planted on the passive provider only, and no permission is granted
        // beforehand, so the splash has to ask.
        Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
        fix.setLatitude(25.57);
        fix.setLongitude(91.88);
        LocationManager lm = context.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The permission is granted only for a granted answer, so the app's own permission checks
        // agree with the result passed in.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // The same answer fills both result slots.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer, answer});
        Intent[] next = new Intent[1];
        // the permission dialog comes first, then MainActivity
        assertTrue(TestSupport.settleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null && next[0].getComponent() != null));
        return next[0];
    }

    @Test
    public void refusedLocationPermissionStartsWithoutLocation() {
        assertEquals("LocationNotFound", splashAnswered(PackageManager.PERMISSION_DENIED).getStringExtra("locationName"));
    }

    @Test
    public void grantedLocationPermissionKeepsTheFix() {
        splashAnswered(PackageManager.PERMISSION_GRANTED);
        // After a granted answer the splash's location is saved as strings in lastLocationLat and
        // lastLocationLon.
        assertEquals("25.57", prefs.getString("lastLocationLat", null));
        assertEquals("91.88", prefs.getString("lastLocationLon", null));
    }

    @Test
    public void caughtErrorIsSentToTheErrorLog() {
        // the splash screen hands over no name when the nearest location is not in the database
        start(new Intent().putExtra("pageName", "SplashActivity"));
        assertTrue(TestSupport.settleUntil(() -> !StubServer.errorLogs().isEmpty()));
        String log = StubServer.errorLogs().get(0);
        // The log is passed as the assertion message so a failure shows the report's content. It
        // must start with the app tag, the class and method, and a tab, and must mention
        // getStringExtra.
        assertTrue(log, log.startsWith("V1.0-NL-MainActivity afterIntent\t") && log.contains("getStringExtra"));
    }
}
