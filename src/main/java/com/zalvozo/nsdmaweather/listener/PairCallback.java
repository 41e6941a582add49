package com.zalvozo.nsdmaweather.listener;

/** Told which gallery was tapped. */
public interface PairCallback {
    void onPairChanged(String title, String slug);
}
