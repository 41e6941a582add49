/*
 * Public entry point that forwards each call unchanged to LocationResolver, turning coordinates
 * into a location id and a location id into its name.
 */
package com.zalvozo.nsdmaweather.widgets;

import android.content.Context;

public class LocationApi {
    public static int resolveLocation(Context context, double latitude, double longitude) {
        return LocationResolver.resolveLocation(context, latitude, longitude);
    }

    public static String getLocationName(Context context, long locationId) {
        return LocationResolver.getLocationName(context, locationId);
    }
}
