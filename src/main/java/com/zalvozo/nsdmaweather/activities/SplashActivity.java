package com.zalvozo.nsdmaweather.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvozo.nsdmaweather.database.LocationDatabase;
import com.zalvozo.nsdmaweather.location.GpsTrackerService;
import com.zalvozo.nsdmaweather.widgets.NearestLocationFinder;

/**
 * Launcher: finds the location nearest to the last known fix and hands it to MainActivity, or
 * "LocationNotFound" when no location is known.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("pageName", "SplashActivity");
                intent.putExtra("locationName", "LocationNotFound");
                Location location = new GpsTrackerService(SplashActivity.this).getLastKnownLocation();
                if (location != null) {
                    int id = NearestLocationFinder.findNearestLocation(location.getLatitude(), location.getLongitude(), SplashActivity.this);
                    if (id != -1) {
                        intent.putExtra("id", id);
                        intent.putExtra("locationName", new LocationDatabase(SplashActivity.this).getLocationName(id));
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }).start();
    }
}
