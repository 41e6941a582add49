package com.zalvozo.nsdmaweather.listener;

/** Receives a JSON array response with the type and flag it was asked for. */
public interface TripleCallback {
    void onTripleEvent(String response, String type, boolean first);
}
