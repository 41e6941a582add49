package com.zalvozo.nsdmaweather.listener;

/** Receives the video list response ("ERROR" on failure). */
public interface VideoListListener {
    void onVideoListResult(String response);
}
