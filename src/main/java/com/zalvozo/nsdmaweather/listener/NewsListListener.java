package com.zalvozo.nsdmaweather.listener;

/** Receives the news list response of a category ("ERROR" on failure). */
public interface NewsListListener {
    void onNewsListResult(String response);
}
