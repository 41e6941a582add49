package com.zalvozo.nsdmaweather.widgets;

public class WeatherProvider {
    /**
     * Same as loadWeather: a network fetch that returns the shared singleton.
     */
    public static WeatherData getWeather(int locationId) {
        return loadWeather(locationId);
    }

    /**
     * Fetches over the network on the calling thread and returns the shared Instance even when the
     * load failed, so it may hold cleared or earlier data.
     */
    public static WeatherData loadWeather(int locationId) {
        WeatherParser.loadForecast(locationId);
        return WeatherData.Instance;
    }
}
