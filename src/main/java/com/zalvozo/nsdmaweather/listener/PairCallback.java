package com.zalvozo.nsdmaweather.listener;

/** Told which gallery was tapped. */
public interface PairCallback {
    void onGalleryItemSelected(String title, String slug);
}
