/*
 * Rounds to the nearest whole degree with Math.round and appends a degree sign: 21.5 gives "22°"
 * and -2.5 gives "-2°".
 */
package com.zalvozo.nsdmaweather.widgets;

public class TemperatureFormatter {
    public static String formatTemperature(float temperature) {
        return String.valueOf(round(temperature)) + "°";
    }

    static int round(float value) {
        return Math.round(value);
    }
}
