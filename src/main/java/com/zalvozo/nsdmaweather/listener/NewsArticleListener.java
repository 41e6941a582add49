package com.zalvozo.nsdmaweather.listener;

/** Receives the news article response ("ERROR" on failure). */
public interface NewsArticleListener {
    void onNewsArticleResult(String response);
}
