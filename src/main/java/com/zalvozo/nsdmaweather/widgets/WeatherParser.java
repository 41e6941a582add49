package com.zalvozo.nsdmaweather.widgets;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the weather service's JSON. parseLocationId reads the location id from a nearest-location
 * response, and loadForecast fetches a forecast by id and hands it to parseWeather. parseWeather
 * builds the current conditions and one DayForecast per forecast entry in local variables, then
 * writes them into the WeatherData singleton in a single clear-and-update step. Results reach
 * callers only through that singleton, so callers read WeatherData.Instance after loadForecast
 * returns.
 */
public class WeatherParser {
    /**
     * "tid" is read as a string and parsed to an int; a missing key or a non-numeric value gives -1.
     */
    public static int parseLocationId(JSONObject jsonObject) {
        try {
            int locID = Integer.parseInt(jsonObject.getString("tid"));
            System.out.println("ZalvozoWidgetProviderLarge: locId:  " + locID);
            return locID;

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static void loadForecast(int locID) {
        // The id is followed by "/1" inside the query value: locID 42 gives "...?fid=42/1".
        String requestURL = "https://api.example/media/weatherapi-new.php?fid=" + locID + "/1";

        JSONObject json = NetworkUtil.fetchJson(requestURL);
        // A failed fetch (null) or an empty object {} skips parsing, so WeatherData keeps whatever
        // it held before.
        if (json != null && json.length() > 0) {
            parseWeather(json, locID);
        }
    }

    @SuppressLint("SimpleDateFormat")
    static void parseWeather(JSONObject json, int locID) {
        try {
            // Both "actual" and "forecast" are required. If either is missing or has the wrong
            // type, getJSONObject or getJSONArray throws a JSONException, which the catch at the
            // end takes, and nothing is written.
            JSONObject jsonCurrent = json.getJSONObject("actual");

            JSONArray jsonForecast = json.getJSONArray("forecast");

            WeatherData data = WeatherData.Instance;
            float localTemp = 0;
            String localSky = "";
            int localRain = 0;
            int localHumidity = 0;
            String localNight = "";
            Date localDate = null;

            List<WeatherData.DayForecast> forecast = new ArrayList<>();

            // Numbers arrive as strings; JSON null or a missing key gives 0. Non-numeric text
            // throws NumberFormatException, which goes to the caller with the old data kept.
            localTemp = !jsonCurrent.isNull("temp") ? Float.parseFloat(jsonCurrent.getString("temp")) : 0;
            localSky = !jsonCurrent.isNull("sky") ? jsonCurrent.getString("sky") : "";
            // Rain is parsed as a float and then cast, which truncates toward zero: "2.7" becomes
            // 2 and "-0.5" becomes 0.
            localRain = !jsonCurrent.isNull("rain") ? (int) Float.parseFloat(jsonCurrent.getString("rain")) : 0;
            // Unlike rain, humidity goes through Integer.parseInt, so a decimal such as "65.0"
            // throws NumberFormatException.
            localHumidity = !jsonCurrent.isNull("humidity") ? Integer.parseInt(jsonCurrent.getString("humidity")) : 0;
            // Night stays as text, and a missing value becomes the string "false" rather than an
            // empty string.
            localNight = !jsonCurrent.isNull("night") ? jsonCurrent.getString("night") : "false";
            String displayTime = !jsonCurrent.isNull("displaytime") ? jsonCurrent.getString("displaytime") : "";
            if (!jsonCurrent.isNull("date")) {
                try {
                    // The date is parsed to midnight in the device's default time zone. An
                    // unparsable date is logged and leaves localDate null without stopping the
                    // parse.
                    localDate = (new SimpleDateFormat("yyyy-MM-dd")).parse(jsonCurrent.getString("date"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Entries are kept in array order. day_sequence is stored on each item but is not used
            // for sorting. An element that is not an object throws a JSONException, and the whole
            // parse is dropped.
            for (int i = 0; i < jsonForecast.length(); i++) {
                JSONObject jsonForecastDay = jsonForecast.getJSONObject(i);
                float temp_max = 0;
                float temp_min = 0;
                float wind_dir = 0;
                String wind_shrt = "";
                int rh_max = 0;
                int rh_min = 0;
                int rain_qty = 0;
                int rain_prob = 0;
                int wind_spd = 0;
                String icon = "";
                String weekDay = "";
                String night = "false";
                String ist = "";
                String district = "";
                int day_seq = 0;

                temp_max = !jsonForecastDay.isNull("temp_max") ? Float.parseFloat(jsonForecastDay.getString("temp_max")) : 0;
                temp_min = !jsonForecastDay.isNull("temp_min") ? Float.parseFloat(jsonForecastDay.getString("temp_min")) : 0;
                wind_dir = !jsonForecastDay.isNull("wind_dir") ? Float.parseFloat(jsonForecastDay.getString("wind_dir")) : 0;
                rh_max = !jsonForecastDay.isNull("rh_max") ? (int) Float.parseFloat(jsonForecastDay.getString("rh_max")) : 0;
                rh_min = !jsonForecastDay.isNull("rh_min") ? (int) Float.parseFloat(jsonForecastDay.getString("rh_min")) : 0;
                rain_qty = !jsonForecastDay.isNull("rain_qty") ? (int) Float.parseFloat(jsonForecastDay.getString("rain_qty")) : 0;
                rain_prob = !jsonForecastDay.isNull("rain_prob") ? (int) Float.parseFloat(jsonForecastDay.getString("rain_prob")) : 0;
                wind_spd = !jsonForecastDay.isNull("wind_spd") ? (int) Float.parseFloat(jsonForecastDay.getString("wind_spd")) : 0;
                day_seq = !jsonForecastDay.isNull("day_sequence") ? Integer.parseInt(jsonForecastDay.getString("day_sequence")) : 0;
                // Keys are case-sensitive, so this reads "Wind_shrt" exactly as spelled. Any other
                // casing is treated as missing and gives "".
                wind_shrt = !jsonForecastDay.isNull("Wind_shrt") ? jsonForecastDay.getString("Wind_shrt") : "";
                icon = !jsonForecastDay.isNull("icon") ? jsonForecastDay.getString("icon") : "";
                weekDay = !jsonForecastDay.isNull("weekday") ? jsonForecastDay.getString("weekday") : "";
                night = !jsonForecastDay.isNull("night") ? jsonForecastDay.getString("night") : "false";
                ist = !jsonForecastDay.isNull("ist") ? jsonForecastDay.getString("ist") : "";
                district = !jsonForecastDay.isNull("district") ? jsonForecastDay.getString("district") : "";
                // Each item is bound to the singleton as its enclosing instance.
                WeatherData.DayForecast forecastItem = data.new DayForecast();
                forecastItem.update(day_seq, temp_max, temp_min, rh_max, rh_min, rain_prob, rain_qty, wind_dir, wind_shrt, wind_spd, icon, weekDay, night, ist, district);
                forecast.add(forecastItem);
            }

            // The singleton is cleared and written only once everything has parsed, so a failure
            // keeps the old data and the singleton is never left half-filled by this parse.
            data.clear();
            data.update(locID, localTemp, localSky, localRain, localHumidity, localNight, localDate, displayTime, forecast);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
