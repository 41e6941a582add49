package com.zalvozo.nsdmaweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent.setClass(context, MainActivity.class)).setup().get();
    }

    @Test
    public void startSendsLastLocationAndTheTileShowsTheNewestVideo() {
        prefs.edit().putString("lastLocationLat", "25.6701").putString("lastLocationLon", "94.1077").commit();
        Intent fromSplash = new Intent().putExtra("pageName", "SplashActivity").putExtra("locationName", "LocationNotFound");
        MainActivity first = start(fromSplash);
        assertTrue(TestSupport.settleUntil(() -> first.findViewById(R.id.home_video_linear) != null && prefs.contains("latestVideThumb") && ShadowLog.getLogsForTag("SendLocationApi").size() > 1));
        assertEquals("https://www.media-host.example/uploads/videos/Mn5oon2026a.jpg", prefs.getString("latestVideThumb", null));
        assertTrue(ShadowLog.getLogsForTag("SendLocationApi").get(1).msg.contains("\"lat\":\"25.6701\",\"lon\":\"94.1077\""));

        MainActivity again = start(fromSplash);
        assertTrue(TestSupport.settleUntil(() -> again.findViewById(R.id.home_video_linear) != null && !((BitmapDrawable) again.findViewById(R.id.home_video_linear)
                .getBackground()).getBitmap().sameAs(BitmapFactory.decodeResource(context.getResources(), R.drawable.vedio_story))));
    }

    @Test
    public void caughtErrorIsSentToTheErrorLog() {
        // the splash screen hands over no name when the nearest location is not in the database
        start(new Intent().putExtra("pageName", "SplashActivity"));
        assertTrue(TestSupport.settleUntil(() -> !StubServer.errorLogs().isEmpty()));
        String log = StubServer.errorLogs().get(0);
        assertTrue(log, log.startsWith("V1.0-NL-MainActivity afterIntent\t") && log.contains("getStringExtra"));
    }
}
