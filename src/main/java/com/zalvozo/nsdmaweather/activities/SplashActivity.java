package com.zalvozo.nsdmaweather.activities;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zalvozo.nsdmaweather.database.DatabaseHelper;
import com.zalvozo.nsdmaweather.database.LocationDatabase;
import com.zalvozo.nsdmaweather.location.GpsTrackerService;
import com.zalvozo.nsdmaweather.widgets.NearestLocationFinder;

/**
 * Launcher: installs the bundled database, asks for the location permission when it is not
 * granted, then finds the location nearest to the last known fix, keeps that fix and hands the
 * location to MainActivity, or "LocationNotFound" when no location is known.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new GpsTrackerService(this).permitted()) {
            findLocation();
        } else {
            // Granted or refused, the answer goes on through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        findLocation();
    }

    private void findLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("pageName", "SplashActivity");
                intent.putExtra("locationName", "LocationNotFound");
                // The nearest location found below is stored in the database, so it must be in place first.
                DatabaseHelper db = new DatabaseHelper(SplashActivity.this);
                db.ensureDatabaseCopied();
                db.close();
                Location location = new GpsTrackerService(SplashActivity.this).getLastKnownLocation();
                if (location != null) {
                    PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit()
                            .putString("lastLocationLat", "" + location.getLatitude())
                            .putString("lastLocationLon", "" + location.getLongitude()).apply();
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
