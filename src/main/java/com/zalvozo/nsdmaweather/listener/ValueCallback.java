package com.zalvozo.nsdmaweather.listener;

/** Receives the gallery page response ("ERROR" on failure). */
public interface ValueCallback {
    void onGalleryPageResult(String response);
}
