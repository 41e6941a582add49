package com.zalvozo.nsdmaweather.listener;

/** Receives the video list response ("ERROR" on failure). */
public interface ErrorCallback {
    void onError(String response);
}
