package com.zalvozo.nsdmaweather.listener;

/** Receives a JSON array response ("ERROR" on failure). */
public interface MessageCallback {
    void onMessage(String response);
}
