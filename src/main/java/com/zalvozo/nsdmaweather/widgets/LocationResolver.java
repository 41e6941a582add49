/*
 * Resolves coordinates to a location id through the network lookup in NearestLocationFinder, and
 * reads location names from the local LocationDatabase.
 */
package com.zalvozo.nsdmaweather.widgets;

import android.content.Context;

import com.zalvozo.nsdmaweather.database.LocationDatabase;

class LocationResolver {
    private static LocationDatabase cache;

    public static int resolveLocation(Context context, double latitude, double longitude) {
        return NearestLocationFinder.findNearestLocation(latitude, longitude, context);
    }

    /**
     * Returns "" when the name lookup throws.
     */
    public static String getLocationName(Context context, long locationId) {
        try {
            return getCache(context).getLocationName(locationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static LocationDatabase getCache(Context context) {
        // Returns the cache field when it is set; otherwise a new LocationDatabase is built for
        // this call and is not stored.
        return cache == null ? new LocationDatabase(context) : cache;
    }
}
