/*
 * Reads the last cached fix of a location provider, and for GPS and network also registers this
 * object for updates, so onLocationChanged keeps the newest position in lastLocation.
 * getLastKnownLocation prefers that stored position and otherwise falls back to the passive
 * provider's cache. Updates stay registered until stopUsingGps removes them.
 */
package com.zalvozo.nsdmaweather.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Gives the current position from the GPS and network providers and the last fix the device
 * knows. Any getter returns null when the permission or the provider is missing.
 */
public class GpsTrackerService implements LocationListener {

    /**
     * Update requests ask for at most one fix per minute and ignore moves of under 10 metres.
     */
    private static final long MIN_TIME_MS = 60000;
    private static final float MIN_DISTANCE_M = 10;

    private final Context context;
    private final LocationManager locationManager;
    private Location lastLocation;

    public GpsTrackerService(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getGpsLocation() {
        return fix(LocationManager.GPS_PROVIDER);
    }

    public Location getNetworkLocation() {
        return fix(LocationManager.NETWORK_PROVIDER);
    }

    public Location getLastKnownLocation() {
        return lastLocation != null ? lastLocation : fix(LocationManager.PASSIVE_PROVIDER);
    }

    public void stopUsingGps() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    private Location fix(String provider) {
        if (locationManager == null || !permitted() || !locationManager.isProviderEnabled(provider)) {
            return null;
        }
        // The passive provider is only read and never registered, so falling back to it starts no
        // new location work.
        if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
            // This overload needs a calling thread that has a Looper, such as the main thread. The
            // value returned below is the provider's cached fix and may still be null when the
            // provider has none yet.
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
        }
        return locationManager.getLastKnownLocation(provider);
    }

    public boolean permitted() {
        // Below API 23, permissions are granted at install time, so the check passes; from API 23
        // on, either fine or coarse access is enough.
        return Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
