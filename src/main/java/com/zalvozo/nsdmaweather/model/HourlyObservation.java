/*
 * Holds twelve strings for one location's forecast summary, each set independently and stored
 * exactly as given, so temperatures, humidity and wind speed stay text for callers to parse. The
 * class is Serializable without a serialVersionUID, so Java derives one from the class shape.
 * Adding, removing or retyping a field changes that id, and older serialized copies then fail to
 * read back with InvalidClassException.
 */
package com.zalvozo.nsdmaweather.model;

import java.io.Serializable;

/** The forecast summary of one nearby location. */
public class HourlyObservation implements Serializable {
    private String alias;
    private String maxTemp;
    private String minTemp;
    private String rainProb;
    /**
     * rainProb and rainQty are independent values; a probability can be set without a quantity.
     */
    private String rainQty;
    private String rhMax;
    private String rhMin;
    private String windShort;
    private String windSpeed;
    /**
     * skyIcon and sky are separate strings, and nothing here keeps them consistent.
     */
    private String skyIcon;
    private String sky;
    private String night;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(String minTemp) {
        this.minTemp = minTemp;
    }

    public void setRainProb(String rainProb) {
        this.rainProb = rainProb;
    }

    public void setRainQty(String rainQty) {
        this.rainQty = rainQty;
    }

    public String getRhMax() {
        return rhMax;
    }

    public void setRhMax(String rhMax) {
        this.rhMax = rhMax;
    }

    public void setRhMin(String rhMin) {
        this.rhMin = rhMin;
    }

    public void setWindShort(String windShort) {
        this.windShort = windShort;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getSkyIcon() {
        return skyIcon;
    }

    public void setSkyIcon(String skyIcon) {
        this.skyIcon = skyIcon;
    }

    public void setSky(String sky) {
        this.sky = sky;
    }

    public String getNight() {
        return night;
    }

    public void setNight(String night) {
        this.night = night;
    }
}
