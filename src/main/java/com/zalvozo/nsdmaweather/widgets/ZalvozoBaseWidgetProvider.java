/*
 * Base app-widget provider that works out the device's coordinates and registers itself as a
 * LocationListener. fetchLocation needs the context field to be set first. It takes the network
 * provider's last known fix, then the GPS one, and saves any fix it finds to the "LATLONG"
 * preferences; with both providers off, it reads saved coordinates back instead. The coordinates
 * end up in the latitude and longitude fields, which onLocationChanged also overwrites when a
 * requested update arrives.
 */
package com.zalvozo.nsdmaweather.widgets;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class ZalvozoBaseWidgetProvider extends AppWidgetProvider implements LocationListener {
    /**
     * Preferences file that holds the saved coordinates as strings under "latitude" and
     * "longitude".
     */
    protected static String prefsName = "LATLONG";

    // flag for GPS status
    protected boolean gpsEnabled = false;

    // flag for network status
    protected boolean networkEnabled = false;

    /**
     * Kept between calls on the same instance, and fetchLocation returns it even when no new fix
     * was found.
     */
    protected Location lastLocation; // location
    protected double latitude; // latitude
    protected double longitude; // longitude

    protected Context context;

    // Declaring a Location Manager
    protected LocationManager locationManager;

    public Location fetchLocation() {
        try {
            boolean hasLocationPermission = true;
            // Runtime checks apply only from API 23. Either fine or coarse permission is enough;
            // with neither, the method skips every lookup and returns the current lastLocation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    hasLocationPermission = false;
                }

            }
            if (hasLocationPermission)
            {
                locationManager = (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);

                // getting GPS status
                gpsEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);

                // getting network status
                networkEnabled = locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // With neither provider enabled, the coordinates come from preferences, but only
                // when a "text" entry exists, and this class never writes one. Missing latitude or
                // longitude entries fall back to the defaults given here. lastLocation is not
                // touched, so the return value can be null while the fields are set.
                if (!gpsEnabled && !networkEnabled) {
                    SharedPreferences pref2 = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                    String savedText = pref2.getString("text", null);
                    if (savedText != null) {
                        latitude = Double.parseDouble(pref2.getString("latitude", "25.6586"));
                        longitude = Double.parseDouble(pref2.getString("longitude", "94.1053"));
                    }

                    // no network provider is enabled
                } else {
                    // First get location from Network Provider
                    if (networkEnabled) {
                        // Asks for updates at most every 1800000 ms (30 minutes) or 10 metres;
                        // the first arrives in onLocationChanged, which then stops them.
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                1800000,
                                10, this);
                        Log.d("Network", "Network");
                        if (locationManager != null) {
                            // This can be null when the provider has no cached fix, and the
                            // request above does not fill it immediately.
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();

                                SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                // The doubles are stored as strings through concatenation and read
                                // back with Double.parseDouble.
                                editor.putString("latitude", latitude + "");
                                editor.putString("longitude", longitude + "");
                                editor.apply();
                            }
                        }
                    }
                    // if GPS Enabled get lat/long using GPS Services
                    if (gpsEnabled) {
                        // GPS is queried only when the network step gave no cached fix, so a
                        // network fix takes precedence.
                        if (lastLocation == null) {
                            locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER,
                                    1800000,
                                    10, this);
                            Log.d("GPS Enabled", "GPS Enabled");
                            if (locationManager != null) {
                                lastLocation = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (lastLocation != null) {
                                    latitude = lastLocation.getLatitude();
                                    longitude = lastLocation.getLongitude();

                                    SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("latitude", latitude + "");
                                    editor.putString("longitude", longitude + "");
                                    editor.apply();
                                }
                            }
                        }
                    } else {
                        // This toast is shown whenever the GPS provider is off, even if a network
                        // fix was just found.
                        Toast.makeText(context, "GPS disabled", Toast.LENGTH_LONG).show();
                    }
                }
            }



        }
        catch (Exception exec)
        {
            exec.printStackTrace();
        }
        return lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates only the coordinate fields, and lastLocation and the saved preferences stay as
        // they were.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        Log.d("GPS", "onLocationChanged:" + latitude + ", " + longitude);
        // A receiver lives for one broadcast, so it stops listening after this fix instead of
        // staying registered with every later one.
        locationManager.removeUpdates(this);
    }

    /**
     * The provider and status callbacks only log and do not change any state.
     */
    @Override
    public void onProviderDisabled(String provider) {
        Log.d("GPS", "onProviderDisabled : " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d("GPS", "onProviderEnabled : " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("GPS", "onStatusChanged : " + provider + ", " + status);
    }

    /**
     * Only delegates to AppWidgetProvider, and this base class draws no widget views itself.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
