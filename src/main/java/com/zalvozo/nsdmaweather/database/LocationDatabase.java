/*
 * Reads a location's name from the copied database through a read-only handle, which openReadOnly
 * gets from getDatabaseWithMode after the asset file is copied if needed.
 */
package com.zalvozo.nsdmaweather.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Class for interaction database "ZalvozoWeatherDB.sqlite"
 */
public class LocationDatabase extends DatabaseHelper {

    /**
     * Handle from the latest openReadOnly call; it may be null.
     */
    private SQLiteDatabase database2;

    public LocationDatabase(Context context) {
        super(context);
    }

    // Opens the database read-only; true if it could be opened
    private boolean openReadOnly() {
        boolean ret = true;
        try {
            database2 = getDatabaseWithMode(SQLiteDatabase.OPEN_READONLY);
        } catch (SQLException e) {
            database2 = null;
            e.printStackTrace();
        } finally {
            // The finally block sets the flag from whether a handle exists, so both a null return
            // and a caught SQLException give false.
            ret = (database2 == null) ? false : true;
        }
        return ret;
    }

    public String getLocationName(long id) {
        if (!openReadOnly())
            return null;

        String idVal[] = {Long.toString(id)};
        Cursor cursor1 = database2.query("location", null, "Id = ?", idVal, null, null, null);
        String locationName = null;
        if (cursor1.moveToFirst()) {
            // Returns column index 3 of the matched row; null when the database cannot be opened
            // or no row has this Id.
            locationName = cursor1.getString(3);
        }
        cursor1.close();
        // Closes the helper after each lookup, so the next call opens the database again.
        close();
        return locationName;
    }
}
