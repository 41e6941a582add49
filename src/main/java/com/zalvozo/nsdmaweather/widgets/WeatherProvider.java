package com.zalvozo.nsdmaweather.widgets;

public class WeatherProvider {
    /**
     * Same as WeatherLoader.loadWeather: a network fetch that returns the shared singleton.
     */
    public static WeatherData getWeather(int locationId) {
        return WeatherLoader.loadWeather(locationId);
    }
}
