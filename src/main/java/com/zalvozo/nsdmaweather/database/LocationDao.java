/*
 * Reads and writes the location tables of the app's SQLite database through DatabaseHelper.
 * insertLocations adds search results to location, searchLocations finds location rows by
 * English-name prefix, and getSavedLocations and getFavouriteLocations list ids from fav_location
 * and look up each id's name in location. The name comes from the column for the language stored
 * under "Locale.Helper.Selected.Language". Each method first checks databaseExists. The two
 * listing methods assign a new list to the static cachedLocations and return it. Exceptions are
 * logged, and whatever was built before the failure is returned.
 */
package com.zalvozo.nsdmaweather.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalvozo.nsdmaweather.font.WeatherUtils;
import com.zalvozo.nsdmaweather.model.DailyForecast;
import com.zalvozo.nsdmaweather.model.AlertInfo;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationDao {
    /**
     * Starts as an immutable empty list; getSavedLocations and getFavouriteLocations each assign a
     * fresh ArrayList before filling it, so lists returned earlier are not changed by later calls.
     */
    private static List<AlertInfo> cachedLocations = Collections.emptyList();

    /**
     * Returns the row id of the last insert made. That is 0 when every id already exists, when the
     * database is missing, or when the first step throws; SQLiteDatabase.insert itself returns -1
     * for a row it fails to write.
     */
    public static long insertLocations(Context ctxt, List<DailyForecast> searchLocation) {
        long insert = 0;
        try {
            DatabaseHelper db = new DatabaseHelper(ctxt);
            if (db.databaseExists()) {
                for (DailyForecast loc : searchLocation) {

                    Log.i("SearchLocationDatabase", loc.getMinTemp() + " insertLocation");
                    String selectQuery = "SELECT * FROM location where Id=?";
                    SQLiteDatabase mDb = db.getDatabase();
                    // The id is bound as a parameter. For example, a forecast whose getMinTemp is
                    // 412 is skipped when a location row with Id 412 already exists, because
                    // getCount is then 1.
                    Cursor cur = mDb.rawQuery(selectQuery, new String[]{String.valueOf(loc.getMinTemp())});
                    Log.i("SearchLocationDatabase", selectQuery + " insertLocation " + cur.getCount());

                    // only insert locations that are not stored yet
                    if (cur.getCount() == 0) {
                        SQLiteDatabase database = db.getWritableDatabase();

                        ContentValues values = new ContentValues();
                        values.put("Id", loc.getMinTemp());
                        values.put("Ta_Id", loc.getMaxTemp());
                        // Only the English column is converted to title case; the other columns
                        // are stored exactly as the getters return them.
                        values.put("English", AppUtils.toTitleCase(loc.getIconCode()));
                        values.put("Hindi", loc.getSummary());
                        values.put("Marathi", loc.getNightSummary());
                        values.put("Punjabi", loc.getDateText());
                        values.put("Tamil", loc.getAlert());
                        values.put("Telugu", loc.getNote());
                        values.put("Bengali", loc.getTimeText());
                        values.put("Gujarati", loc.getRegion());
                        values.put("Malayalam", loc.getCountry());
                        values.put("Kannada", loc.getZone());
                        values.put("IS_WB_SEARCH", 1);
                        values.put("Latitude", loc.getSunset());
                        values.put("Longitude", loc.getMoonrise());

                        insert = database.insert("location", null, values);
                        database.close();
                    }
                    cur.close();
                }
                db.close();
            } else {
                // With no database file, nothing is inserted on this call: ensureDatabaseCopied
                // runs instead and 0 is returned.
                db.ensureDatabaseCopied();
            }

        } catch (Exception e) {
            // An exception ends the loop, but rows inserted before it stay, and insert still holds
            // the last of their ids.
            Log.e("SearchLocationDatabase", e.getMessage());
            e.printStackTrace();
        }
        return insert;
    }

    /**
     * Returns each distinct _Id in fav_location, most-used first by Counter, together with its
     * localized name. When the database is missing the list is empty and, unlike the other
     * methods, no copy is started.
     */
    public static List<AlertInfo> getSavedLocations(Context ctxt) {

        cachedLocations = new ArrayList<>();
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctxt);
            DatabaseHelper db = new DatabaseHelper(ctxt);
            if (db.databaseExists()) {
                // GROUP BY _Id keeps one row per location id; only column 0 (Location_Type) and
                // column 2 (_Id) are read below.
                String s = "select Location_Type, Forecast_Data, _Id, Data_Date from fav_location GROUP BY _Id ORDER BY Counter DESC";
                SQLiteDatabase mDb = db.getDatabase();
                Cursor cur = mDb.rawQuery(s, null);
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    AlertInfo searchLocation = new AlertInfo();
                    searchLocation.setId(cur.getInt(2));

                    // name of the location in the selected language
                    String selectQuery = "SELECT " + WeatherUtils.getLanguageName(preferences.getString("Locale.Helper.Selected.Language", "en")) + " FROM location where Id='" + cur.getInt(2) + "'";
                    // If several location rows share the Id, the name from the last one is kept;
                    // if none match, the name stays unset.
                    Cursor cur1 = db.getDatabase().rawQuery(selectQuery, null);
                    Log.i("SearchLocationDatabase", cur1.getCount() + "" + selectQuery);
                    if (cur1.moveToFirst()) {
                        Log.i("SearchLocationDatabase", "Inside cur.moveTofirst");
                        do {
                            Log.i("SearchLocationDatabase", "" + cur1.getString(cur1.getColumnIndex(WeatherUtils.getLanguageName(preferences.getString("Locale.Helper.Selected.Language", "en")))));
                            searchLocation.setName(cur1.getString(cur1.getColumnIndex(WeatherUtils.getLanguageName(preferences.getString("Locale.Helper.Selected.Language", "en")))));
                        } while (cur1.moveToNext());
                    }
                    // the current location always comes first
                    if (cur.getString(0).equals("current")) {
                        searchLocation.setCurrent(true);
                        // Every current entry is inserted at index 0, so if several rows have type
                        // current, the one read last ends up first; the other entries keep the
                        // Counter order.
                        cachedLocations.add(0, searchLocation);
                    } else {
                        searchLocation.setCurrent(false);
                        cachedLocations.add(searchLocation);
                    }
                    cur1.close();
                    cur.moveToNext();
                }
                cur.close();
                db.close();
            }

        } catch (Exception e) {
            Log.e("SearchLocationDatabase", e.getMessage());
            e.printStackTrace();
        }
        return cachedLocations;
    }

    /**
     * Matches the English column as a LIKE prefix. For query "Pu" the bound pattern is "Pu%",
     * which SQLite matches case-insensitively for ASCII, so "Pune" and "pune" both match; % or _
     * inside query act as wildcards.
     */
    public static List<DailyForecast> searchLocations(Context ctxt, String query) {
        List<DailyForecast> searchLocation = new ArrayList<>();
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctxt);
            DatabaseHelper db = new DatabaseHelper(ctxt);
            if (db.databaseExists()) {
                String s = "select *  from location where English like ?";
                SQLiteDatabase mDb = db.getDatabase();
                Cursor cur = mDb.rawQuery(s, new String[]{query + "%"});
                cur.moveToFirst();
                searchLocation = new ArrayList<>();
                while (!cur.isAfterLast()) {

                    DailyForecast forecast = new DailyForecast();
                    // Columns are read by position, so this depends on the location table's column
                    // order: index 1 is Id, 2 is Ta_Id, and 3 to 12 hold the English through
                    // Kannada names in the order of these setters.
                    forecast.setId(cur.getInt(1));
                    forecast.setTaId(cur.getInt(2));
                    forecast.setEnglishName(cur.getString(3));
                    forecast.setHindiName(cur.getString(4));
                    forecast.setMarathiName(cur.getString(5));
                    forecast.setPunjabiName(cur.getString(6));
                    forecast.setTamilName(cur.getString(7));
                    forecast.setTeluguName(cur.getString(8));
                    forecast.setBengaliName(cur.getString(9));
                    forecast.setGujaratiName(cur.getString(10));
                    forecast.setMalayalamName(cur.getString(11));
                    forecast.setKannadaName(cur.getString(12));

                    forecast.setName(cur.getString(cur.getColumnIndex(WeatherUtils.getLanguageName(preferences.getString("Locale.Helper.Selected.Language", "en")))));

                    searchLocation.add(forecast);
                    cur.moveToNext();
                }
                cur.close();
                db.close();
            } else {
                db.ensureDatabaseCopied();
            }
        } catch (Exception e) {
            Log.e("SearchLocationDatabase", e.getMessage());
            e.printStackTrace();
        }
        return searchLocation;

    }

    /**
     * Works like getSavedLocations but only for rows whose Location_Type is 'fav'. The current
     * location is not moved to the front, and a missing database triggers ensureDatabaseCopied.
     */
    public static List<AlertInfo> getFavouriteLocations(Context ctxt) {

        cachedLocations = new ArrayList<>();
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctxt);
            DatabaseHelper db = new DatabaseHelper(ctxt);
            if (db.databaseExists()) {
                String s = "select _Id from fav_location where Location_Type='fav' GROUP BY _Id ORDER BY Counter DESC";
                SQLiteDatabase mDb = db.getDatabase();
                Cursor cur = mDb.rawQuery(s, null);
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    AlertInfo searchLocation = new AlertInfo();

                    searchLocation.setId(cur.getInt(0));

                    String selectQuery = "SELECT " + WeatherUtils.getLanguageName(preferences.getString("Locale.Helper.Selected.Language", "en")) + " FROM location where Id='" + cur.getInt(0) + "'";
                    Cursor cur1 = db.getDatabase().rawQuery(selectQuery, null);
                    Log.i("SearchLocationDatabase", cur1.getCount() + selectQuery);
                    if (cur1.moveToFirst()) {
                        Log.i("SearchLocationDatabase", "Inside cur.moveTofirst");
                        do {
                            Log.i("SearchLocationDatabase", "" + cur1.getString(cur1.getColumnIndex(WeatherUtils.getLanguageName(preferences.getString("Locale.Helper.Selected.Language", "en")))));
                            searchLocation.setName(cur1.getString(cur1.getColumnIndex(WeatherUtils.getLanguageName(preferences.getString("Locale.Helper.Selected.Language", "en")))));
                        } while (cur1.moveToNext());
                    }

                    cachedLocations.add(searchLocation);

                    cur1.close();
                    cur.moveToNext();
                }
                cur.close();
                db.close();
            } else {
                db.ensureDatabaseCopied();
            }
        } catch (Exception e) {
            Log.e("SearchLocationDatabase", e.getMessage());
            e.printStackTrace();
        }
        return cachedLocations;
    }

}
