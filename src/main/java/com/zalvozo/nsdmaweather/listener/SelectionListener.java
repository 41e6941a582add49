package com.zalvozo.nsdmaweather.listener;

/** Receives the AWS station response and the pollution response of a map position. */
public interface SelectionListener {
    void onItemSelected(String response);
    void onItemDeselected(String response);
}
