/*
 * Serializable holder of ten strings for one forecast day. The setters are named after other
 * quantities, so each getter has to be matched with the setter that fills the same field.
 */
package com.zalvozo.nsdmaweather.model;

import java.io.Serializable;

/** One day of the daily forecast. */
public class WeatherHour implements Serializable {
    private String weekday;
    private String date;
    private String daySequence;
    private String icon;
    private String maxTemp;
    private String minTemp;
    private String windSpeed;
    private String windShort;
    private String windDirection;
    private String rain;

    /**
     * setWindSpeed stores weekday and setIconUrl stores daySequence. setDate and getDate share
     * date. setTime fills icon, which getCondition reads.
     */
    public void setWindSpeed(String weekday) {
        this.weekday = weekday;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setIconUrl(String daySequence) {
        this.daySequence = daySequence;
    }

    public void setTime(String icon) {
        this.icon = icon;
    }

    public String getCondition() {
        return icon;
    }

    /**
     * setHumidity fills maxTemp and setPressure fills minTemp. setTemperature fills windSpeed,
     * setVisibility fills windShort, setSummary fills windDirection and setDescription fills rain.
     * Each field is read by the getter named after it.
     */
    public void setHumidity(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public void setPressure(String minTemp) {
        this.minTemp = minTemp;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public void setTemperature(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setVisibility(String windShort) {
        this.windShort = windShort;
    }

    public void setSummary(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setDescription(String rain) {
        this.rain = rain;
    }

    public String getRain() {
        return rain;
    }
}
