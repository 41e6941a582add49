package com.zalvozo.nsdmaweather.listener;

/** Receives the AWS station response and the pollution response of a map position. */
public interface MapPointListener {
    void onAwsStationResult(String response);
    void onPollutionResult(String response);
}
