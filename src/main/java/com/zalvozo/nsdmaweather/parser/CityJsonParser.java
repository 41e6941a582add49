/*
 * Builds DailyForecast objects from two JSON shapes: an array of city records, each with a nested
 * loc object and names map, and a single search-result object. Both methods read the selected
 * language code from the default SharedPreferences under Locale.Helper.Selected.Language,
 * defaulting to en. They use it to pick one localized name for setWind. On a JSON error,
 * parseCities discards everything and returns null. parseSearchCity instead returns its list,
 * which is then empty because the object is only added after every field is read.
 */
package com.zalvozo.nsdmaweather.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalvozo.nsdmaweather.font.WeatherUtils;
import com.zalvozo.nsdmaweather.model.DailyForecast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityJsonParser {

    /**
     * Returns an empty immutable list for null input and a new ArrayList otherwise. Any
     * JSONException discards every city already parsed and returns null. Examples are a missing
     * _id, a non-numeric id field, or a names map without the selected language.
     */
    public static List<DailyForecast> parseCities(Context context, String jsonString) {
        List<DailyForecast> cityList = Collections.emptyList();
        if (jsonString != null) {
            try {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                JSONArray jsonArray = new JSONArray(jsonString);
                String lang = pref.getString("Locale.Helper.Selected.Language", "en");
                cityList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    DailyForecast info = new DailyForecast();
                    // A record whose loc is missing or JSON null is skipped entirely, not added
                    // with defaults.
                    if (!jsonObject.isNull("loc")) {
                        JSONObject infoObject2 = jsonObject.getJSONObject("loc");
                        // Unlike the loc fields, _id and its $id entry are required, and their
                        // absence throws.
                        JSONObject infoObject = jsonObject.getJSONObject("_id");
                        info.setTitle(infoObject.getString("$id"));
                        // Missing numbers default to 0.
                        info.setMinTemp(!infoObject2.isNull("id") ? infoObject2.getInt("id") : 0);
                        info.setMaxTemp(!infoObject2.isNull("taid") ? infoObject2.getInt("taid") : 0);
                        info.setRainChance(!infoObject2.isNull("did") ? infoObject2.getInt("did") : 0);
                        info.setWindKph(!infoObject2.isNull("sid") ? infoObject2.getInt("sid") : 0);
                        info.setGustKph(!infoObject2.isNull("cid") ? infoObject2.getInt("cid") : 0);
                        info.setUvMax(!infoObject2.isNull("is_international") ? infoObject2.getInt("is_international") : 0);
                        info.setSunHours(!infoObject2.isNull("is_village") ? infoObject2.getInt("is_village") : 0);
                        info.setMoonPhase(!infoObject2.isNull("IS_PRIMARY") ? infoObject2.getInt("IS_PRIMARY") : 0);
                        info.setSunrise(!infoObject2.isNull("url") ? infoObject2.getString("url") : "");
                        // Coordinates are kept as text and fall back to 0.0 rather than an empty
                        // string.
                        info.setSunset(!infoObject2.isNull("latitude") ? infoObject2.getString("latitude") : "0.0");
                        info.setMoonrise(!infoObject2.isNull("longitude") ? infoObject2.getString("longitude") : "0.0");
                        // metar_code feeds two setters with different fallbacks: a single space
                        // for moonset and an empty string for the day label.
                        info.setMoonset(!infoObject2.isNull("metar_code") ? infoObject2.getString("metar_code") : " ");
                        info.setDayLabel(!infoObject2.isNull("metar_code") ? infoObject2.getString("metar_code") : "");
                        // Without a names object, the localized fields keep whatever DailyForecast
                        // starts with, and setWind is never called.
                        if (!infoObject2.isNull("names")) {
                            JSONObject namesObj = infoObject2.getJSONObject("names");
                            info.setIconCode(!namesObj.isNull("en") ? namesObj.getString("en") : "");
                            info.setSummary(!namesObj.isNull("hi") ? namesObj.getString("hi") : "");
                            info.setNightSummary(!namesObj.isNull("mr") ? namesObj.getString("mr") : "");
                            info.setAlert(!namesObj.isNull("ta") ? namesObj.getString("ta") : "");
                            info.setSource(!namesObj.isNull("or") ? namesObj.getString("or") : "");
                            info.setDateText(!namesObj.isNull("pa") ? namesObj.getString("pa") : "");
                            info.setTimeText(!namesObj.isNull("bn") ? namesObj.getString("bn") : "");
                            info.setNote(!namesObj.isNull("te") ? namesObj.getString("te") : "");
                            info.setRegion(!namesObj.isNull("gu") ? namesObj.getString("gu") : "");
                            info.setCountry(!namesObj.isNull("ml") ? namesObj.getString("ml") : "");
                            info.setZone(!namesObj.isNull("kn") ? namesObj.getString("kn") : "");
                            // Unlike the fixed keys above, this lookup has no fallback. If the
                            // stored code, say en, is missing from names, getString throws and the
                            // whole call returns null.
                            info.setWind(namesObj.getString(lang));
                        }
                        cityList.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return cityList;
    }
    /**
     * Parses one JSON object into a list of at most one element, returning an empty immutable list
     * for null input. Every key is mandatory. The first missing key throws, the error is logged,
     * and an empty ArrayList comes back because add runs last.
     */
    public static List<DailyForecast> parseSearchCity(String jsonString, Context context) {
        List<DailyForecast> cityList = Collections.emptyList();
        if (jsonString != null) {
            try {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                cityList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(jsonString);
                DailyForecast info = new DailyForecast();
                info.setMaxTemp(jsonObject.getInt("tehsil_alias_id"));
                info.setMinTemp(jsonObject.getInt("tid"));
                info.setIconCode(jsonObject.getString("TEHSIL_ALIAS_NAME"));
                info.setSummary(jsonObject.getString("hindi"));
                info.setNightSummary(jsonObject.getString("marathi"));
                info.setAlert(jsonObject.getString("tamil"));
                info.setSource(jsonObject.getString("oriya"));
                info.setDateText(jsonObject.getString("punjabi"));
                info.setTimeText(jsonObject.getString("bangali"));
                info.setNote(jsonObject.getString("telugu"));
                info.setRegion(jsonObject.getString("gujrati"));
                info.setCountry(jsonObject.getString("malyalam"));
                info.setZone(jsonObject.getString("kanada"));
                info.setSunset(jsonObject.getString("latitude"));
                info.setMoonrise(jsonObject.getString("longitude"));
                // Here the stored language code goes through WeatherUtils.getLanguageKey before
                // the lookup, whereas parseCities uses the raw stored code as the key. The
                // resulting key must exist in the object.
                info.setWind(jsonObject.getString(WeatherUtils.getLanguageKey(pref.getString("Locale.Helper.Selected.Language", "en"))));
                cityList.add(info);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("SearchCityParser", e.getMessage());
            }
        }
        return cityList;
    }
}
