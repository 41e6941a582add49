package com.zalvozo.nsdmaweather.listener;

/** Told which gallery was tapped. */
public interface GalleryClickListener {
    void onGalleryClick(String title, String slug);
}
