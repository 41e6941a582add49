package com.zalvozo.nsdmaweather.listener;

/** Receives an AWS data response ("ERROR" on failure) with the key it was asked for. */
public interface KeyValueListener {
    void onKeyValue(String response, String key);
}
