package com.zalvozo.nsdmaweather.listener;

/** Told which news article was tapped. */
public interface PairListener {
    void onPairSelected(String slug, String link);
}
