package com.zalvozo.nsdmaweather.listener;

/** Receives the gallery detail response ("ERROR" on failure). */
public interface StatusCallback {
    void onGalleryDetailResult(String response);
}
