package com.zalvozo.nsdmaweather.listener;

/** Receives the news article response ("ERROR" on failure). */
public interface TextCallback {
    void onTextAction(String response);
}
