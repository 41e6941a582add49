package com.zalvozo.nsdmaweather.util;

/** Fixed lists: cities that have their own background images, and the news category slugs (order of R.array.news_slugs). */
public final class RegionData {
    public static final String[] CITY_NAMES = {"Kohima", "Dimapur", "Mokokchung", "Pune", "Mumbai"};
    public static final String[] CATEGORY_SLUGS = {"weather-news", "monsoon", "agriculture", "disaster-management", "climate", "health", "science", "events"};

    private RegionData() {}
}
