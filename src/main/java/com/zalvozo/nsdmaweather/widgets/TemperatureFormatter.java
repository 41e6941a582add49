package com.zalvozo.nsdmaweather.widgets;

public class TemperatureFormatter {
    /**
     * Whole degrees, ties rounded up, e.g. 23.5 gives "24°" and -2.5 gives "-2°".
     */
    public static String formatTemperature(float temperature) {
        return String.valueOf(Rounder.round(temperature)) + "°";
    }
}
