/*
 * Converts JSON arrays of per-record objects into lists. parseStateRecords copies eight string
 * fields of each record onto ContactInfo setters. parseStateNames reduces each record to one
 * display string chosen by a type argument. Both return an empty immutable list for null input. On
 * a JSONException they log it and return the items built before the failing record.
 */
package com.zalvozo.nsdmaweather.parser;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalvozo.nsdmaweather.model.ContactInfo;

public class StateWiseParser {
    /**
     * Every key is read with getString, which throws when the key is absent. That stops the loop
     * and returns the records already added.
     */
    public static List<ContactInfo> parseStateRecords(String jsonString) {
        List<ContactInfo> infoList = Collections.emptyList();
        if (jsonString != null) {
            try {
                infoList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ContactInfo info = new ContactInfo();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    info.setName(jsonObject.getString("rainfall"));
                    info.setAddress(jsonObject.getString("date"));
                    info.setPhone(jsonObject.getString("time"));
                    info.setEmail(jsonObject.getString("rh"));
                    info.setWebsite(jsonObject.getString("wspeed"));
                    info.setNotes(jsonObject.getString("battery"));
                    info.setCode(jsonObject.getString("temperature"));
                    info.setType(jsonObject.getString("windDirection"));
                    infoList.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Logged as well as printed. The partly filled list is still returned below.
                Log.e("StateWiseParser", e.getMessage());
            }
        }
        return infoList;
    }

    /**
     * type must not be null, because switching on a null String throws NullPointerException and
     * only JSONException is caught here. A missing key for the chosen type likewise ends the loop
     * early.
     */
    public static List<String> parseStateNames(String jsonString, String type) {
        List<String> infoList = Collections.emptyList();
        if (jsonString != null) {
            try {
                infoList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = "";
                    switch (type) {
                        case "station":
                            String station_name = jsonObject.getString("station_NAME") != null ? jsonObject.getString("station_NAME") : "";
                            String district_name = jsonObject.getString("station_ID") != null ? jsonObject.getString("station_ID") : "";
                            // A record with station_NAME Pune and station_ID 123 yields Pune,123.
                            name = station_name + "," + district_name;
                            break;
                        case "revenue":
                            name = jsonObject.getString("revenue_CIRCLE") != null ? jsonObject.getString("revenue_CIRCLE") : "";
                            break;
                        case "district":
                            name = jsonObject.getString("district") != null ? jsonObject.getString("district") : "";
                            break;
                        case "taluka":
                            name = jsonObject.getString("tehsil") != null ? jsonObject.getString("tehsil") : "";
                            break;
                        default:
                            // unknown type: nothing is added for this record
                            continue;
                    }
                    // Only reached for the four known types, so the list length equals the number
                    // of records for a known type and zero otherwise.
                    infoList.add(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("StateWiseParser", e.getMessage());
            }
        }
        return infoList;
    }
}
