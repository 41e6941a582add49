package com.zalvozo.nsdmaweather.listener;

/** Receives the forecast response ("ERROR" on failure) with the location id, name and current-location flag it was asked for. */
public interface ItemInfoListener {
    void onForecastData(String response, int locationId, String locationName, boolean currentLocation);
}
