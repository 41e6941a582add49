package com.zalvozo.nsdmaweather.listener;

/** Receives the gallery list response ("ERROR" on failure). */
public interface ItemCallback {
    void onGalleryListResult(String response);
}
