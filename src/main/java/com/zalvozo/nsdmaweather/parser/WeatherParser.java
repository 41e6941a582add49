/*
 * Turns a weather service's JSON response into one WeatherReport for a location, or into null when
 * the response is absent, malformed or lacks its current or root forecast block. The single static
 * parse method reads the response in a fixed order: the current block's forecast entries, then the
 * alerts, which are also saved to the database as notifications, then the actual observation, then
 * the root forecast array, the nearby locations and the pollution data. Missing optional fields
 * fall back to fixed default strings, and the night value read from the actual observation is
 * copied onto each nearby location.
 */
package com.zalvozo.nsdmaweather.parser;

import android.content.Context;
import android.util.Log;

import com.zalvozo.nsdmaweather.database.DatabaseQueries;
import com.zalvozo.nsdmaweather.model.HourlyObservation;
import com.zalvozo.nsdmaweather.model.WeatherDay;
import com.zalvozo.nsdmaweather.model.WeatherHour;
import com.zalvozo.nsdmaweather.model.WeatherReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; all the work happens in the static parse method.
 */
public class WeatherParser {
    /**
     * Returns a filled report, or null for a null response, a missing current or root forecast
     * block, or any JSONException or NullPointerException. The location name, flag and id are
     * copied into the report before parsing, so they do not depend on the response.
     */
    public static WeatherReport parse(String responseText, String locationName, boolean currentLocation, int locationId, Context context) {
        WeatherReport weatherReport = new WeatherReport();
        // Immutable empty lists are used until a block is found, and each is replaced by a new
        // ArrayList before anything is added. The summary list is stored as this empty list when
        // there is no nearest block.
        List<WeatherDay> dayList = Collections.emptyList();
        List<WeatherHour> hourList = Collections.emptyList();
        List<HourlyObservation> summaryList = Collections.emptyList();
        weatherReport.setLocationName(locationName);
        weatherReport.setCurrentLocation(currentLocation);
        weatherReport.setLocationId(locationId);
        JSONObject rootJsonObj;
        if (responseText!=null){
            try {
                // A malformed string throws JSONException here, which is caught below, so the
                // parse returns null.
                rootJsonObj = new JSONObject(responseText);
                weatherReport.setNoCurrent(false);
                if (!rootJsonObj.isNull("current")){
                    JSONObject currentJsonObj = rootJsonObj.getJSONObject("current");
                    if (!currentJsonObj.isNull("forecast")){
                        dayList = new ArrayList<WeatherDay>();
                        JSONArray forecastJsonArr = currentJsonObj.getJSONArray("forecast");
                        // Entries of type hourly are appended in array order. A forecast entry
                        // writes straight into the report, so when there are several the last one
                        // wins, and entries of any other type are skipped.
                        for (int j = 0; j < forecastJsonArr.length(); j++) {
                            JSONObject accInfoObj = forecastJsonArr.getJSONObject(j);
                            // A missing type key makes getString throw, which fails the whole
                            // parse.
                            if (accInfoObj.getString("type").equals("hourly")){
                                WeatherDay li = new WeatherDay();
                                // Each hourly entry stores ist, night, temp_max and icon in the
                                // city, region, country and zip-code slots, in that order.
                                li.setCity(!accInfoObj.isNull("ist") ? accInfoObj.getString("ist") : "0");
                                li.setRegion(!accInfoObj.isNull("night") ? accInfoObj.getString("night") : "false");
                                li.setCountry(!accInfoObj.isNull("temp_max") ? accInfoObj.getString("temp_max"):"0");
                                li.setZipCode(!accInfoObj.isNull("icon") ? accInfoObj.getString("icon"):"clearsky");
                                dayList.add(li);
                            }else if (accInfoObj.getString("type").equals("forecast")){
                                // Missing forecast fields default to 0, an empty description, the
                                // sunny icon, 0.0 for wind values and N for the short wind
                                // direction.
                                weatherReport.setMaxTemp(!accInfoObj.isNull("temp_max") ? accInfoObj.getString("temp_max"):"0");
                                weatherReport.setMinTemp(!accInfoObj.isNull("temp_min") ? accInfoObj.getString("temp_min"):"0");
                                weatherReport.setDescription(!accInfoObj.isNull("description") ? accInfoObj.getString("description"):"");
                                weatherReport.setIcon(!accInfoObj.isNull("icon") ? accInfoObj.getString("icon"):"sunny");
                                weatherReport.setRhMax(!accInfoObj.isNull("rh_max") ? accInfoObj.getString("rh_max"):"0");
                                weatherReport.setRhMin(!accInfoObj.isNull("rh_min") ? accInfoObj.getString("rh_min"):"0");
                                weatherReport.setRainProb(!accInfoObj.isNull("rain_prob") ? accInfoObj.getString("rain_prob"):"0");
                                weatherReport.setRainQty(!accInfoObj.isNull("rain_qty") ? accInfoObj.getString("rain_qty"):"0");
                                weatherReport.setWindDirection(!accInfoObj.isNull("wind_dir") ? accInfoObj.getString("wind_dir"):"0.0");
                                weatherReport.setWindSpeed(!accInfoObj.isNull("wind_spd") ? accInfoObj.getString("wind_spd"):"0.0");
                                weatherReport.setWindShort(!accInfoObj.isNull("Wind_shrt") ? accInfoObj.getString("Wind_shrt"):"N");
                            }
                        }
                        // The day list is set only when the current block has a forecast array.
                        weatherReport.setDayList(dayList);
                    }
                    // getJSONArray throws when alerts is missing, so every report needs an alerts
                    // array, even an empty one.
                    if (currentJsonObj.getJSONArray("alerts").length()>0){
                        // Only the first alert's phrase becomes the title; the alert count
                        // is the number of alerts, for example 3 for three alerts.
                        weatherReport.setAlertTitle(!currentJsonObj.getJSONArray("alerts").getJSONObject(0).isNull("phrase")?currentJsonObj.getJSONArray("alerts").getJSONObject(0).getString("phrase"):"");
                        weatherReport.setAlertCount(currentJsonObj.getJSONArray("alerts").length());
                        // Each alert is saved with its phrase and date. A failure on any alert
                        // silently stops the loop, while the title and count set above stay as
                        // they are.
                        try {
                            for (int i = 0; i < currentJsonObj.getJSONArray("alerts").length(); i++) {
                                JSONObject alertJsonObj = currentJsonObj.getJSONArray("alerts").getJSONObject(i);
                                // Alerts are saved before the root forecast is checked, so they
                                // stay saved even when this parse later returns null for a missing
                                // forecast.
                                DatabaseQueries.saveNotification(context, alertJsonObj.getString("phrase"), locationId, alertJsonObj.getString("date"));
                            }
                        }catch (Exception e){

                        }
                    }else {
                        // With an empty alerts array, the title is the fixed text No Alert and the
                        // count is 0.
                        weatherReport.setAlertTitle("No Alert");
                        weatherReport.setAlertCount(0);
                    }
                    JSONObject listJsonObj ;
                    // Starts as false and is overwritten only by the actual block; the value is
                    // then copied onto each nearby location below.
                    String night="false";
                    // Without an actual block, the current-observation fields are left unset and
                    // parsing continues.
                    if (!currentJsonObj.isNull("actual")){
                        listJsonObj = currentJsonObj.getJSONObject("actual");
                        weatherReport.setTemperature(!listJsonObj.isNull("temp")?listJsonObj.getString("temp"):"0");
                        weatherReport.setHumidity(!listJsonObj.isNull("humidity")?listJsonObj.getString("humidity"):"0");
                        weatherReport.setActualWindSpeed(!listJsonObj.isNull("windspeed")?listJsonObj.getString("windspeed"):"0");
                        weatherReport.setSky(!listJsonObj.isNull("sky")?listJsonObj.getString("sky"):"sunny");
                        weatherReport.setRain(!listJsonObj.isNull("rain")?listJsonObj.getString("rain"):"0.0");
                        weatherReport.setNight(!listJsonObj.isNull("night")?listJsonObj.getString("night"):"false");
                        // Missing fields fall back to fixed strings, such as this date, or
                        // 00:00:00 for the time.
                        weatherReport.setDate(!listJsonObj.isNull("date")?listJsonObj.getString("date"):"2018-01-01");
                        weatherReport.setRainConditions(!listJsonObj.isNull("rainconditions")?listJsonObj.getString("rainconditions")+"":" ");
                        weatherReport.setTime(!listJsonObj.isNull("time")?listJsonObj.getString("time")+"":"00:00:00");
                        weatherReport.setDisplayTime(!listJsonObj.isNull("displaytime")?listJsonObj.getString("displaytime"):"0");
                        weatherReport.setDistanceText(!listJsonObj.isNull("distanceText")?listJsonObj.getString("distanceText"):"0");
                        weatherReport.setDataSource(!listJsonObj.isNull("dataSource")?listJsonObj.getString("dataSource"):"0");
                        night = !listJsonObj.isNull("night")?listJsonObj.getString("night"):"false";
                    }
                    // The root forecast array is separate from the current block's forecast array
                    // and is required; without it the parse returns null.
                    if (!rootJsonObj.isNull("forecast")){
                        weatherReport.setNoForecast(false);
                        JSONArray weatherJsonArr = rootJsonObj.getJSONArray("forecast");
                        hourList = new ArrayList<WeatherHour>();
                        for (int i = 0; i < weatherJsonArr.length(); i++) {
                            JSONObject weatherJsonObj = weatherJsonArr.getJSONObject(i);
                            WeatherHour weatherHour = new WeatherHour();
                            // Each root forecast entry fills these WeatherHour slots: weekday to
                            // wind speed, day_sequence to icon URL, icon to time, temp_max to
                            // humidity, temp_min to pressure, wind_spd to temperature, Wind_shrt
                            // to visibility, wind_dir to summary and rain_qty to description.
                            weatherHour.setWindSpeed(!weatherJsonObj.isNull("weekday")?weatherJsonObj.getString("weekday"):"Sunday");
                            weatherHour.setDate(!weatherJsonObj.isNull("date")?weatherJsonObj.getString("date"):"2018-01-01");
                            weatherHour.setIconUrl(!weatherJsonObj.isNull("day_sequence")?weatherJsonObj.getString("day_sequence"):"0");
                            weatherHour.setTime(!weatherJsonObj.isNull("icon")?weatherJsonObj.getString("icon"):"sunny");
                            weatherHour.setHumidity(!weatherJsonObj.isNull("temp_max")?weatherJsonObj.getString("temp_max")+"":"0");
                            weatherHour.setPressure(!weatherJsonObj.isNull("temp_min")?weatherJsonObj.getString("temp_min")+"":"0");
                            weatherHour.setTemperature(!weatherJsonObj.isNull("wind_spd")?weatherJsonObj.getString("wind_spd"):"0");
                            weatherHour.setVisibility(!weatherJsonObj.isNull("Wind_shrt")?weatherJsonObj.getString("Wind_shrt"):"N");
                            weatherHour.setSummary(!weatherJsonObj.isNull("wind_dir")?weatherJsonObj.getString("wind_dir"):"0");
                            weatherHour.setDescription(!weatherJsonObj.isNull("rain_qty")?weatherJsonObj.getString("rain_qty"):"0");
                            hourList.add(weatherHour);
                        }
                        // The hour list has one entry per array element, in array order; an empty
                        // array gives an empty list.
                        weatherReport.setHourList(hourList);
                        // Without "nearest", the empty list assigned at the start is stored as the
                        // summary list and the no-nearby flag is set.
                        if (!rootJsonObj.isNull("nearest")){
                            weatherReport.setNoNearby(false);
                            JSONObject locationInfoJsonObj = rootJsonObj.getJSONObject("nearest");
                            // A new list is created whenever nearest exists, so an empty
                            // nearbylocations array still yields an empty, writable list with the
                            // no-nearby flag false.
                            summaryList = new ArrayList<HourlyObservation>();
                            // When "nearbylocations" is missing, an empty list is still stored,
                            // but the no-nearby flag is set to true.
                            if (!locationInfoJsonObj.isNull("nearbylocations")){
                                JSONArray hourlySummaryJsonArr =  locationInfoJsonObj.getJSONArray("nearbylocations");
                                if (hourlySummaryJsonArr != null){
                                    for (int j = 0; j < hourlySummaryJsonArr.length(); j++) {
                                        JSONObject summaryJsonObj = hourlySummaryJsonArr.getJSONObject(j);
                                        HourlyObservation summary = new HourlyObservation();
                                        summary.setAlias(!summaryJsonObj.isNull("alias")?summaryJsonObj.getString("alias"):"Location");
                                        summary.setMaxTemp(!summaryJsonObj.isNull("temp_max")?summaryJsonObj.getString("temp_max")+"":"0");
                                        summary.setMinTemp(!summaryJsonObj.isNull("temp_min")?summaryJsonObj.getString("temp_min")+"":"0");
                                        summary.setRainProb(!summaryJsonObj.isNull("rain_prob")?summaryJsonObj.getString("rain_prob")+"":"0");
                                        summary.setRainQty(!summaryJsonObj.isNull("rain_qty")?summaryJsonObj.getString("rain_qty")+"":"0");
                                        summary.setRhMax(!summaryJsonObj.isNull("rh_max")?summaryJsonObj.getString("rh_max"):"0");
                                        summary.setRhMin(!summaryJsonObj.isNull("rh_min")?summaryJsonObj.getString("rh_min"):"0");
                                        summary.setWindShort(!summaryJsonObj.isNull("Wind_shrt")?summaryJsonObj.getString("Wind_shrt"):"N");
                                        // Keys are case-sensitive: wind speed comes from Wind_spd
                                        // here, while the forecast entries above read wind_spd.
                                        summary.setWindSpeed(!summaryJsonObj.isNull("Wind_spd")?summaryJsonObj.getString("Wind_spd"):"0");
                                        summary.setSkyIcon(!summaryJsonObj.isNull("computed_sky_icon")?summaryJsonObj.getString("computed_sky_icon"):"sunny");
                                        summary.setSky(!summaryJsonObj.isNull("computed_sky")?summaryJsonObj.getString("computed_sky"):"sunny");
                                        // Every nearby location gets the same night value; for
                                        // example, all of them get true when the actual block
                                        // reports night as true.
                                        summary.setNight(night);
                                        summaryList.add(summary);
                                    }
                                }
                            }else {
                                weatherReport.setNoNearby(true);
                                Log.i("Weather Data Parser","nearestJsonObj.getJSONArray(\"nearbylocations\")");
                            }
                        }else {
                            weatherReport.setNoNearby(true);
                        }
                        // All five pollution keys are required. If one is missing, the fields set
                        // before it keep their values and the report is marked no-pollution. For
                        // example, a missing "pm2" leaves date, cond_pm2 and msg_pm2 already set.
                        if (!rootJsonObj.isNull("pollution")){
                            try {
                                weatherReport.setNoPollution(false);
                                JSONObject sunJsonObj = rootJsonObj.getJSONObject("pollution");
                                weatherReport.setPollutionDate(sunJsonObj.getString("date"));
                                weatherReport.setPm2Condition(sunJsonObj.getString("cond_pm2"));
                                weatherReport.setPm2Message(sunJsonObj.getString("msg_pm2"));
                                weatherReport.setPm2(sunJsonObj.getString("pm2"));
                                weatherReport.setPm10(sunJsonObj.getString("pm10"));
                            }catch (Exception e){
                                weatherReport.setNoPollution(true);
                                Log.i("WeatherDataParser","Exception : "+e.getMessage());
                            }
                        }else {
                            weatherReport.setNoPollution(true);
                        }
                        // Set after the pollution step, so the summary list is stored whether or
                        // not the pollution data parsed.
                        weatherReport.setSummaryList(summaryList);
                    }else{
                        weatherReport.setNoForecast(true);
                        return null;
                    }
                }else {
                    weatherReport.setNoCurrent(true);
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("WeatherDataParser",e.getMessage());
                return null;
            }catch(NullPointerException e){
                e.printStackTrace();
                return null;
            }
        }else {
            return null;
        }
        // Reached only when both the current block and the root forecast array were present.
        return weatherReport;
    }

}
