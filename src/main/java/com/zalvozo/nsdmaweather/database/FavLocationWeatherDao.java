/*
 * Keeps cached weather JSON per location in fav_location, where each row is either the single
 * 'current' location or one of a capped set of 'fav' entries, stamped in Data_Date with
 * AppUtils.getCurrentDateTime. saveFavLocationWeather decides which row to insert, replace or
 * evict. It clears notifications through DatabaseQueries.deleteNotification for a replaced current
 * location. The getters read Forecast_Data and Data_Date back by _Id, and deleteFavLocation
 * removes a favourite together with its notifications. Each method opens its own DatabaseHelper,
 * checks databaseExists first and closes the helper when done.
 */
package com.zalvozo.nsdmaweather.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvozo.nsdmaweather.util.AppUtils;

/**
 * DAO (data access object) class for interaction with the main database.
 */
public class FavLocationWeatherDao {

    /**
     * Returns the _Id that left the table, meaning the previous current location or the evicted
     * favourite, or 0 when nothing was replaced or removed.
     */
    public static int saveFavLocationWeather(Context context, String weatherJson, int id, boolean isCurrentLocation) {

        int resultOfDeletedFav = 0;
        Log.i("FavLocationWeatherDB", "Location Type " + isCurrentLocation + id);
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            SQLiteDatabase mydatabase = dataBaseHelper.getWritableDatabase();
            if (isCurrentLocation) {
                // At most one 'current' row is kept: the first save inserts it and later saves
                // overwrite it.
                Cursor str = dataBaseHelper.getDatabase().rawQuery("select _Id from fav_location where Location_Type='current'", null);
                str.moveToFirst();
                if (str.getCount() < 1) {
                    ContentValues values = new ContentValues();
                    values.put("_Id", id);
                    values.put("Forecast_Data", weatherJson);
                    values.put("Data_Date", AppUtils.getCurrentDateTime());
                    values.put("Location_Type", "current");
                    long result = mydatabase.insert("fav_location", null, values);

                    Log.i("FavLocationWeatherDB", id + " Current Location Inserted " + result);
                } else {
                    // The old id is read before the update overwrites _Id; if the current place
                    // moves from id 12 to 30, the row's _Id becomes 30 and 12 is returned.
                    resultOfDeletedFav = str.getInt(0);
                    ContentValues values = new ContentValues();
                    values.put("_Id", id);
                    values.put("Forecast_Data", weatherJson);
                    values.put("Data_Date", AppUtils.getCurrentDateTime());
                    values.put("Location_Type", "current");
                    long result = mydatabase.update("fav_location", values, "Location_Type='current'", null);
                    Log.i("FavLocationWeatherDB", id + " Current Location updated  " + result);
                    // The replaced place's notifications go, unless it is still a saved favourite.
                    if (DatabaseUtils.queryNumEntries(mydatabase, "fav_location", "Location_Type='fav' and _Id=?", new String[]{String.valueOf(resultOfDeletedFav)}) == 0) {
                        DatabaseQueries.deleteNotification(context, resultOfDeletedFav);
                    }
                }
                str.close();
            } else {
                // GROUP BY counts distinct favourite ids, so a second row for an id already stored
                // does not raise the count.
                String countFavLocations = "select * from fav_location where Location_Type='fav' GROUP BY _Id";
                Cursor strCountFavLocatin = dataBaseHelper.getDatabase().rawQuery(countFavLocations, null);
                Log.i("FavLocationWeatherDB", "insertFavLocationWeatherData " + strCountFavLocatin.getCount());
                // Insert the favourite; with five or more already stored, the oldest one is removed afterwards
                if (strCountFavLocatin.getCount() < 5) {

                    ContentValues values = new ContentValues();
                    values.put("_Id", id);
                    values.put("Forecast_Data", weatherJson);
                    values.put("Data_Date", AppUtils.getCurrentDateTime());
                    values.put("Location_Type", "fav");
                    long result = mydatabase.insert("fav_location", null, values);
                    Log.i("FavLocationWeatherDB", id + "insertFavLocationWeatherData Fav Location Inserted less than 5 " + id);

                } else {
                    ContentValues values = new ContentValues();
                    values.put("_Id", id);
                    values.put("Forecast_Data", weatherJson);
                    values.put("Data_Date", AppUtils.getCurrentDateTime());
                    values.put("Location_Type", "fav");
                    long result = mydatabase.insert("fav_location", null, values);
                    Log.i("FavLocationWeatherDB", id + "insertFavLocationWeatherData Fav Location Inserted more than 5 " + id);

                    // Selects the _Id of the row with the smallest Counter among favourites, but
                    // only when more than five favourite rows exist; with five stored, the sixth
                    // insert makes six rows and the one with the lowest Counter is chosen.
                    String countrow = "select _Id from fav_location where Counter in (select MIN(Counter) from fav_location where Location_Type='fav'  GROUP BY Location_Type  having count(*)>5)";
                    Cursor str = dataBaseHelper.getDatabase().rawQuery(countrow, null);
                    if (str != null) {
                        str.moveToFirst();
                        resultOfDeletedFav = str.getInt(str.getColumnIndex("_Id"));
                        Log.i("FavLocationWeatherDB", countrow + "insertFavLocationWeatherData deleted Id  " + resultOfDeletedFav);
                        // Every favourite row with that id is deleted; its notifications are not
                        // cleared here, and the id is returned.
                        long result1 = mydatabase.delete("fav_location", "Location_Type='fav' and _Id='" + resultOfDeletedFav + "'", null);
                        Log.i("FavLocationWeatherDB", id + "insertFavLocationWeatherData resultOfDeletedFav  " + result1);
                        str.close();
                    }
                }
                strCountFavLocatin.close();
            }
            mydatabase.close();
            dataBaseHelper.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
        return resultOfDeletedFav;
    }


    //Query to get FavLocation Weather from DataBase
    public static String getForecastData(Context context, int id) {

        String result = null;
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            Log.i("FavLocationWeatherDB", id + " getFevLocWeatherJson 1");
            // Matches both current and favourite rows for this id; the last one read wins, and the
            // result is null when none match.
            String selectQuery = "SELECT * FROM fav_location where _Id=" + id;
            Log.i("FavLocationWeatherDB", id + " selectQuery " + selectQuery);
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery(selectQuery, null);
            Log.i("FavLocationWeatherDB", id + " selectQuery result count " + cursor.getCount());

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    result = cursor.getString(cursor.getColumnIndex("Forecast_Data"));
                    Log.i("FavLocationWeatherDB", cursor.getString(cursor.getColumnIndex("Data_Date")));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            dataBaseHelper.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
        return result;
    }

    //Query to save forecastData in DataBase
    public static void updateForecastData(Context context, String jsonString, int id) {
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);

        if (dataBaseHelper.databaseExists()) {
            SQLiteDatabase mydatabase = dataBaseHelper.getWritableDatabase();
            String selectQuery = "select * from fav_location where _Id='" + id + "'";
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery(selectQuery, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("Forecast_Data", jsonString);
                values.put("Data_Date", AppUtils.getCurrentDateTime());
                long result = mydatabase.update("fav_location", values, "_Id='" + id + "'", null);

            }
            cursor.close();
            mydatabase.close();
            dataBaseHelper.close();
        }
    }

    //Query to delete FavLocation From DataBase
    public static int deleteFavLocation(Context context, int id) {
        int result = 0;
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            Log.i("FavLocationWeatherDB", id + " Id");
            String selectQuery = "SELECT * FROM fav_location where _Id=" + id;
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery(selectQuery, null);
            // The check matches any row type, but the delete removes only 'fav' rows, so the
            // result is 0 when the id exists only as the current location; notifications for the
            // id are cleared in either case.
            if (cursor.getCount() > 0) {
                SQLiteDatabase mydatabase = dataBaseHelper.getWritableDatabase();
                result = mydatabase.delete("fav_location", "Location_Type='fav' AND _Id=" + id, null);
                Log.i("FavLocationWeatherDB", "deleteResult " + result);
                // deleteNotification opens its own helper on the same file while this one is still
                // open.
                DatabaseQueries.deleteNotification(context, id);
                mydatabase.close();

            }
            cursor.close();
            dataBaseHelper.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
        return result;
    }

    //Query to get DataDate Column from DataBase
    public static String getDataDate(Context context, int id) {

        String result = null;
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            Log.i("FavLocationWeatherDB", id + " Id");
            String selectQuery = "SELECT * FROM fav_location where _Id='" + id + "'";
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery(selectQuery, null);
            // The last row's Data_Date wins; the result is null when no row matches or the file is
            // missing.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    result = cursor.getString(cursor.getColumnIndex("Data_Date"));
                    Log.i("FavLocationWeatherDB", result);
                    cursor.moveToNext();
                }
            }
            dataBaseHelper.close();
            cursor.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
        return result;
    }
}
