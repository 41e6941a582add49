/*
 * Collects one location's weather into a single Serializable object. It holds identity values,
 * four availability flags, today's forecast strings, observed values, an alert summary, pollution
 * readings and three lists of entries. Every value is set independently through its own setter,
 * and nothing is derived inside the class. Unset strings and lists read back as null, unset ints
 * as 0 and unset flags as false. Values stay the strings they were given, so any numeric handling
 * happens in callers.
 */
package com.zalvozo.nsdmaweather.model;

import java.io.Serializable;
import java.util.List;

/** The weather of one location: current values, forecast, hourly and daily lists, alerts, nearby locations and pollution. */
public class WeatherReport implements Serializable {
    /**
     * These three identity values match the id, name and current-location flag that
     * ItemInfoListener.onForecastData carries with each forecast response, which lets a report be
     * tied back to its request.
     */
    private String locationName;
    private int locationId;
    private boolean currentLocation;
    /**
     * Each no* flag defaults to false and changes only through its own setter. The class never
     * sets one because related fields are null.
     */
    private boolean noCurrent;
    private boolean noForecast;
    private boolean noNearby;
    private boolean noPollution;
    // today's forecast
    private String maxTemp;
    private String minTemp;
    private String description;
    private String icon;
    /**
     * rhMax and rhMin, rainProb and rainQty, and the three wind strings are stored as given; none
     * is derived from another.
     */
    private String rhMax;
    private String rhMin;
    private String rainProb;
    private String rainQty;
    private String windDirection;
    private String windSpeed;
    private String windShort;
    // actual values
    private String temperature;
    private String humidity;
    /**
     * actualWindSpeed holds the observed wind apart from the forecast windSpeed field and has its
     * own getter.
     */
    private String actualWindSpeed;
    private String sky;
    private String rain;
    private String night;
    /**
     * date, time and displayTime are three separate strings. Nothing here formats one from another
     * or keeps them consistent.
     */
    private String date;
    private String rainConditions;
    private String time;
    private String displayTime;
    /**
     * distanceText and dataSource are kept as given.
     */
    private String distanceText;
    private String dataSource;
    // alerts
    private String alertTitle;
    /**
     * alertCount is an int that defaults to 0, while alertTitle defaults to null. The two are set
     * independently, so a title can exist alongside a count of 0.
     */
    private int alertCount;
    // pollution
    private String pollutionDate;
    /**
     * pm2Condition and pm2Message are stored as given next to pm2; the class never derives a
     * condition from the pm2 value.
     */
    private String pm2Condition;
    private String pm2Message;
    private String pm2;
    private String pm10;
    /**
     * The three lists are stored by reference, so later changes to a list that was passed in show
     * up in the report. For the report to serialize, the list implementation must be Serializable
     * as well as its elements.
     */
    private List<WeatherDay> dayList;
    private List<WeatherHour> hourList;
    private List<HourlyObservation> summaryList;

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setCurrentLocation(boolean currentLocation) {
        this.currentLocation = currentLocation;
    }

    public boolean isCurrentLocation() {
        return currentLocation;
    }

    public void setNoCurrent(boolean noCurrent) {
        this.noCurrent = noCurrent;
    }

    public void setNoForecast(boolean noForecast) {
        this.noForecast = noForecast;
    }

    public void setNoNearby(boolean noNearby) {
        this.noNearby = noNearby;
    }

    public void setNoPollution(boolean noPollution) {
        this.noPollution = noPollution;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public void setMinTemp(String minTemp) {
        this.minTemp = minTemp;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setRhMax(String rhMax) {
        this.rhMax = rhMax;
    }

    public void setRhMin(String rhMin) {
        this.rhMin = rhMin;
    }

    public void setRainProb(String rainProb) {
        this.rainProb = rainProb;
    }

    public void setRainQty(String rainQty) {
        this.rainQty = rainQty;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindShort(String windShort) {
        this.windShort = windShort;
    }

    public String getWindShort() {
        return windShort;
    }

    /**
     * The caller's list object is kept as it is, with no copy made, and null is accepted.
     */
    public void setDayList(List<WeatherDay> dayList) {
        this.dayList = dayList;
    }

    public List<WeatherDay> getDayList() {
        return dayList;
    }

    public void setHourList(List<WeatherHour> hourList) {
        this.hourList = hourList;
    }

    public List<WeatherHour> getHourList() {
        return hourList;
    }

    public void setSummaryList(List<HourlyObservation> summaryList) {
        this.summaryList = summaryList;
    }

    public List<HourlyObservation> getSummaryList() {
        return summaryList;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setActualWindSpeed(String actualWindSpeed) {
        this.actualWindSpeed = actualWindSpeed;
    }

    public String getActualWindSpeed() {
        return actualWindSpeed;
    }

    public void setSky(String sky) {
        this.sky = sky;
    }

    public String getSky() {
        return sky;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public void setNight(String night) {
        this.night = night;
    }

    public String getNight() {
        return night;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRainConditions(String rainConditions) {
        this.rainConditions = rainConditions;
    }

    public String getRainConditions() {
        return rainConditions;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setPollutionDate(String pollutionDate) {
        this.pollutionDate = pollutionDate;
    }

    public String getPollutionDate() {
        return pollutionDate;
    }

    public void setPm2Condition(String pm2Condition) {
        this.pm2Condition = pm2Condition;
    }

    public String getPm2Condition() {
        return pm2Condition;
    }

    public void setPm2Message(String pm2Message) {
        this.pm2Message = pm2Message;
    }

    public String getPm2Message() {
        return pm2Message;
    }

    public void setPm2(String pm2) {
        this.pm2 = pm2;
    }

    public String getPm2() {
        return pm2;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }
}
