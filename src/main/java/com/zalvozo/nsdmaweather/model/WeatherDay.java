/*
 * Serializable holder of four strings whose setter names differ from their fields. setCity and
 * getTime hold time, setRegion and getNightFlag hold night, setCountry and getTemperature hold
 * temperature, and setZipCode and getCondition hold icon.
 */
package com.zalvozo.nsdmaweather.model;

import java.io.Serializable;

/** One hourly forecast entry: time, night flag, temperature and icon. */
public class WeatherDay implements Serializable {
    private String time;
    private String night;
    private String temperature;
    private String icon;

    public void setCity(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setRegion(String night) {
        this.night = night;
    }

    public String getNightFlag() {
        return night;
    }

    public void setCountry(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setZipCode(String icon) {
        this.icon = icon;
    }

    public String getCondition() {
        return icon;
    }
}
