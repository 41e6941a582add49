package com.zalvozo.nsdmaweather.widgets;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the latest current conditions and the day-by-day forecast in a single enum instance shared
 * across the process. WeatherParser fills it by calling clear and then update once a response has
 * fully parsed. Readers then get the values through the getters.
 */
public enum WeatherData {
    Instance;
    private int locationId;
    private float temperature;
    private String sky;
    private int rain;
    private int humidity;
    /**
     * Both update and clear set this to 0.
     */
    private int flag;
    private String night;
    /**
     * refreshExpiry sets this during update to five minutes after that call, and clear leaves it
     * unchanged.
     */
    private Date expiryTime;
    private String displayTime;
    private Date date;
    private List<DayForecast> forecast;

    /**
     * Calendar arithmetic rolls over hours and days as needed: 23:58 plus 5 minutes gives 00:03 on
     * the next day.
     */
    private void refreshExpiry() {
        Date now = Calendar.getInstance().getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.MINUTE, 5);
        expiryTime = calendar.getTime();
    }

    public List<DayForecast> getForecast() {
        return forecast;
    }

    /**
     * Replaces every field, resets flag to 0 and restarts the five-minute expiry. The forecast
     * list is stored by reference.
     */
    public void update(int locationId, float temperature, String sky, int rain, int humidity, String night, Date date, String displayTime, List<DayForecast> forecast) {
        this.locationId = locationId;
        this.temperature = temperature;
        this.sky = sky;
        this.rain = rain;
        this.humidity = humidity;
        this.flag = 0;
        this.night = night;
        this.date = date;
        this.displayTime = displayTime;
        this.forecast = forecast;

        refreshExpiry();
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public float getTemperature() {
        return temperature;
    }

    public String getSky() {
        return sky;
    }

    public String getNight() {
        return night;
    }

    /**
     * Sets text fields to "" rather than null, so getSky, getNight and getDisplayTime return ""
     * after a clear, while getForecast returns null.
     */
    public void clear() {
        locationId = 0;
        temperature = 0;
        sky = "";
        rain = 0;
        humidity = 0;
        flag = 0;
        night = "";
        date = null;
        forecast = null;
        displayTime = "";
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing WeatherData and is
     * created as data.new DayForecast().
     */
    public class DayForecast {
        private int sequence;
        private float maxTemp;
        private float minTemp;
        private int maxHumidity;
        private int minHumidity;
        private int rainProbability;
        private int rainQuantity;
        private float windDirection;
        private String windShort;
        private int windSpeed;
        private String night;
        private String icon;
        private Date date;
        private String weekday;
        private String district;
        private String ist;

        public float getMaxTemp() {
            return maxTemp;
        }

        /**
         * Copies every value as given. date is always reset to null because no date is passed in.
         */
        public void update(int sequence, float maxTemp, float minTemp, int maxHumidity, int minHumidity, int rainProbability, int rainQuantity, float windDirection, String windShort, int windSpeed, String icon, String weekday, String night, String ist, String district) {
            this.sequence = sequence;
            this.maxTemp = maxTemp;
            this.minTemp = minTemp;
            this.maxHumidity = maxHumidity;
            this.minHumidity = minHumidity;
            this.rainProbability = rainProbability;
            this.rainQuantity = rainQuantity;
            this.windDirection = windDirection;
            this.windShort = windShort;
            this.windSpeed = windSpeed;
            this.icon = icon;
            this.date = null;
            this.weekday = weekday;
            this.night = night;
            this.ist = ist;
            this.district = district;
        }

        public float getMinTemp() {
            return minTemp;
        }

        public String getIcon() {
            return icon;
        }

        public String getNight() {
            return night;
        }

        public String getIst() {
            return ist;
        }

        public String getDistrict() {
            return district;
        }
    }
}
