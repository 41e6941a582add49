package com.zalvozo.nsdmaweather.listener;

/** Receives the nearest-location response. */
public interface ValueListener {
    void onValueChanged(String response);
}
