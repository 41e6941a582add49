package com.zalvozo.nsdmaweather.widgets;

public class Rounder {
    /**
     * Math.round sends ties toward positive infinity: 2.5 -> 3, -2.5 -> -2.
     */
    static int round(float value) {
        return Math.round(value);
    }
}
