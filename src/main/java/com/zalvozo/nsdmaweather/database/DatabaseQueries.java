/*
 * Groups static reads and writes over the copied database's location, notifications and
 * geofence_alert tables. Each call builds its own DatabaseHelper and checks databaseExists, which
 * opens and caches a handle. It then reads through getDatabase, writes through getWritableDatabase
 * and closes both. When the file is absent, the call only starts the asset copy and returns its
 * starting value. Notifications and geofence alerts are saved as upserts and pruned by date, and
 * getAllAlerts merges both tables into one list. Location lookups take a row by Id and pick
 * comma-separated fields from its name text.
 */
package com.zalvozo.nsdmaweather.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvozo.nsdmaweather.font.WeatherUtils;

import java.util.ArrayList;

public class DatabaseQueries {

    /**
     * Returns the number of rows set active; this is 0 when the identifier is unknown or the file
     * is missing.
     */
    public static long updateGeofenceAlertActive(Context context, String alertIdentifier) {
        long resultOfUpdation = 0;
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            // Expired alerts are removed before the lookup, so an alert whose expiry has passed is
            // deleted rather than activated, and the result is 0.
            int deleteResult = dataBaseHelper.getDatabase().delete("geofence_alert", "expiry<datetime('now', 'localtime')", null);
            String[] selectionArgs = {String.valueOf(alertIdentifier)};
            String query = "SELECT * FROM geofence_alert where alertIdentifier=?";
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery(query, selectionArgs);
            Log.i("DataBase", query + " update geofence alert " + cursor.getCount() + " deleted Result " + deleteResult);
            // Writes go through the helper's own writable handle while the read used the cached
            // one from getDatabase; both point at the same file.
            SQLiteDatabase mydatabase = dataBaseHelper.getWritableDatabase();
            if (cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("active", "1");
                resultOfUpdation = mydatabase.update("geofence_alert", values, "alertIdentifier=?", selectionArgs);
            }
            cursor.close();
            mydatabase.close();
            dataBaseHelper.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
        return resultOfUpdation;
    }

    /**
     * Upserts a notification keyed by Notification_ID and Message. Returns the new row id on
     * insert or the updated row count otherwise.
     */
    public static long saveNotification(Context context, String message, int notificationId, String notificationDate) {
        long result = 0;
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            // Rows dated before today are dropped first; SQLite's Date('now') is the UTC date as
            // YYYY-MM-DD text, so the comparison is textual and relies on Notification_Date
            // starting in that format.
            dataBaseHelper.getDatabase().delete("notifications", "Notification_Date<Date('now')", null);
            // The id is an int, so concatenation adds only digits; the message is bound as a
            // parameter.
            String selectQuery = "SELECT * FROM notifications where Notification_ID='" + notificationId + "' and Message=?";
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery(selectQuery, new String[]{message});
            Log.i("DataBase", selectQuery + " insertLocation " + cursor.getCount());
            SQLiteDatabase mydatabase = dataBaseHelper.getWritableDatabase();
            if (cursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put("Message", message);
                values.put("Notification_ID", notificationId);
                values.put("Notification_Date", notificationDate);
                // insert returns the new row id, or -1 if SQLite rejects the row.
                result = mydatabase.insert("notifications", null, values);
            } else {
                ContentValues values = new ContentValues();
                values.put("Message", message);
                values.put("Notification_ID", notificationId);
                values.put("Notification_Date", notificationDate);
                // Both keys are in the WHERE clause, so every row with this id and message gets
                // the new date, and the count of such rows is returned.
                result = mydatabase.update("notifications", values, "Notification_ID='" + notificationId + "' and Message=?", new String[]{message});
            }
            mydatabase.close();
            cursor.close();
            dataBaseHelper.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
        return result;
    }


    /**
     * Upsert keyed by alertIdentifier: inserts when no row has it, otherwise overwrites every
     * field of the matching rows; unlike updateGeofenceAlertActive, expired alerts are not pruned
     * here.
     */
    public static long saveGeofenceAlert(Context context, String heading, String message, String expiry, String alertIdentifier, String active) {
        long result = 0;
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            String[] selectionArgs = {String.valueOf(alertIdentifier)};
            String selectQuery = "SELECT * FROM geofence_alert where alertIdentifier=?";
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery(selectQuery, selectionArgs);
            Log.i("DataBase", selectQuery + " insertLocation " + cursor.getCount());
            SQLiteDatabase mydatabase = dataBaseHelper.getWritableDatabase();
            if (cursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put("message", message);
                values.put("heading", heading);
                values.put("alertIdentifier", alertIdentifier);
                values.put("expiry", expiry);
                values.put("active", active);
                // Returns the new row id, or -1 if the insert fails.
                result = mydatabase.insert("geofence_alert", null, values);
            } else {
                ContentValues values = new ContentValues();
                values.put("message", message);
                values.put("heading", heading);
                values.put("alertIdentifier", alertIdentifier);
                values.put("expiry", expiry);
                values.put("active", active);
                result = mydatabase.update("geofence_alert", values, "alertIdentifier=?", selectionArgs);
            }
            cursor.close();
            mydatabase.close();
            dataBaseHelper.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
        return result;
    }

    //Query to get StateName
    public static String getStateName(Context context, int id) {

        // Stays null when the file is missing, because only the found branch replaces it.
        String stateName = null;
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            Log.i("DataBase", id + " Id");
            String selectQuery = "SELECT English FROM location where Id='" + id + "'";
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // With several rows for one Id, the last one read wins.
                while (cursor.isAfterLast() == false) {
                    stateName = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
            Log.i("DataBase", stateName + "   State Name");
            if (stateName != null) {
                String[] splited = stateName.split(",");
                // Takes the second-to-last comma field: "A,B,C,D" splits into four parts and gives
                // "C".
                stateName = splited[splited.length - 2];
            } else {
                // No matching row gives a single space rather than null.
                stateName = " ";
            }
            Log.i("DataBase State Name: ", stateName);

            dataBaseHelper.close();
            cursor.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
        return stateName;
    }

    public static String getLocationColumn(Context context, int id, String language) {

        String name = "";
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            Log.i("DataBase", id + " Id");
            // The column name comes from WeatherUtils.getLanguageName and is placed into the SQL
            // text, not bound.
            String selectQuery = "SELECT " + WeatherUtils.getLanguageName(language) + " FROM location where Id='" + id + "'";
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    name = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
            dataBaseHelper.close();
            cursor.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
        // Picks a field by how many comma parts the name has: five parts give the second
        // ("a,b,c,d,e" gives "b"), four give the first ("a,b,c,d" gives "a"), and any other count
        // keeps the whole text; a missing file or row leaves "".
        if (name != null && !name.equals("")) {
            try {
                String[] splited = name.split(",");
                if (splited.length == 5) {
                    name = splited[1];
                } else if (splited.length == 4) {
                    name = splited[0];
                }
            } catch (NullPointerException ne) {
                ne.getMessage();
            }
        }
        return name;
    }

    /**
     * Collects the texts of upcoming notifications and of active, unexpired geofence alerts,
     * without duplicates.
     */
    public static ArrayList<String> getAllAlerts(Context context) {
        Log.e("DataBasegetAllAlert", "getAllAlert1");
        ArrayList<String> messages = new ArrayList<>();
        ArrayList<String> uniqueMessages = new ArrayList<>();

        Log.e("DataBasegetAllAlert", "getAllAlert2");
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            Log.e("DataBasegetAllAlert", "getAllAlert3");
            // Only notifications dated after the current local time are included.
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery("select * from  notifications where Notification_Date>datetime('now', 'localtime')", null);
            Log.e("DataBasegetAllAlert", "getAllAlert4");
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
            // runs.
            cursor.moveToFirst();
            Log.e("DataBasegetAllAlert", "getAllAlert5");
            while (cursor.isAfterLast() == false) {
                Log.e("DataBasegetAllAlert", "getAllAlert6");
                // Column index 2 is read by position, so this depends on the column order of the
                // notifications table.
                messages.add(cursor.getString(2));
                Log.e("DataBasegetAllAlert", "getAllAlert7");
                cursor.moveToNext();
            }
            Log.e("DataBasegetAllAlert", "getAllAlert8");
            // Geofence alerts count only when active is '1' and expiry is later than local now.
            String temp = "select message from  geofence_alert where expiry>DateTime('now', 'localtime') and active='1'";
            Log.e("DataBasegetAllAlert", "QQQ " + temp);
            Cursor cursorCursor = dataBaseHelper.getDatabase().rawQuery(temp, null);
            Log.e("DataBasegetAllAlert", "QQQCount " + cursorCursor.getCount());
            cursorCursor.moveToFirst();
            while (cursorCursor.isAfterLast() == false) {
                Log.e("DataBasegetAllAlert", "getAllAlert9");
                messages.add(cursorCursor.getString(0));
                cursorCursor.moveToNext();
            }
            Log.e("DataBasegetAllAlert", "getAllAlert10");
            cursor.close();
            cursorCursor.close();
            dataBaseHelper.close();
        } else {
            Log.e("DataBasegetAllAlert", "getAllAlert11");
            dataBaseHelper.ensureDatabaseCopied();
        }
        Log.e("DataBasegetAllAlert", "getAllAlert12");

        Log.e("DataBasegetAllAlert", "getAllAlert14");
        // Keeps first occurrences in order, so ["x","y","x"] becomes ["x","y"]; contains scans the
        // list each time.
        for (String message : messages) {
            Log.e("DataBasegetAllAlert", "getAllAlert15");
            if (!uniqueMessages.contains(message)) {
                uniqueMessages.add(message);
            }
        }
        Log.e("DataBasegetAllAlert", "getAllAlert16");

        return uniqueMessages;
    }


    public static String getCityName(Context context, int id) {
        String cityName = null;
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            String selectQuery = "SELECT English FROM location where Id='" + id + "'";
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    cityName = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
            if (cityName != null) {
                String[] splited = cityName.split(",");
                // Takes the third-to-last comma field: "A,B,C,D" gives "B"; no row gives "".
                cityName = splited[splited.length - 3];
            } else {
                cityName = "";
            }
            Log.i("DataBase City Name: ", cityName);
            dataBaseHelper.close();
            cursor.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
        return cityName;
    }

    /**
     * Removes every notification row with this Notification_ID, whatever its message.
     */
    public static void deleteNotification(Context context, int id) {
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            SQLiteDatabase mydatabase = dataBaseHelper.getWritableDatabase();
            mydatabase.delete("notifications", "Notification_ID='" + id + "'", null);
            mydatabase.close();
            dataBaseHelper.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
    }

    //Query to get latitude, longitude
    public static String getLatLon(Context context, int id) {

        String latlon = "";
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            Log.i("DataBase", id + " Id");
            String selectQuery = "SELECT Latitude, Longitude FROM location where Id='" + id + "'";
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    // Builds "latitude,longitude" from the last matching row; the method returns
                    // "" when there is none.
                    latlon = cursor.getString(0) + "," + cursor.getString(1);
                    cursor.moveToNext();
                }
            }
            dataBaseHelper.close();
            cursor.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
        return latlon;
    }
    public static String getLatLonQuery(Context context, int id) {
        String latlon = "";
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
        if (dataBaseHelper.databaseExists()) {
            String selectQuery = "SELECT Latitude, Longitude FROM location where Id='" + id + "'";
            Cursor cursor = dataBaseHelper.getDatabase().rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    // Same lookup as getLatLon, formatted as query-string parameters
                    // "&lat=…&lon=…"; "" when no row matches.
                    latlon ="&lat="+ cursor.getString(0)+"&lon="+cursor.getString(1);
                    cursor.moveToNext();
                }
            }
            dataBaseHelper.close();
            cursor.close();
        } else {
            dataBaseHelper.ensureDatabaseCopied();
        }
        return latlon;
    }
}
