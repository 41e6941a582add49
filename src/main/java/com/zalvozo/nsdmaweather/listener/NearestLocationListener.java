package com.zalvozo.nsdmaweather.listener;

/** Receives the nearest-location response ("ERROR" on failure). */
public interface NearestLocationListener {
    void onNearestLocationResult(String response);
}
