/*
 * Tests DatabaseQueries' alert storage under Robolectric. Notifications and geofence alerts are
 * saved with expiry times relative to now and read back through getAllAlerts. The raw notification
 * rows are then counted through DatabaseHelper to show what the saves actually left in the table.
 */
package com.zalvozo.nsdmaweather.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the alert list rests on: purge on save, listing of unexpired alerts, de-duplication. */
@RunWith(RobolectricTestRunner.class)
public class AlertQueriesTest {

    /**
     * Formats now plus the given hours as yyyy-MM-dd HH:mm:ss in the default zone, the text form
     * the save methods take; at(-72) is three days ago and at(6) is six hours ahead.
     */
    private static String at(int hours) {
        return LocalDateTime.now().plusHours(hours).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void listsOnlyUnexpiredActiveAlertsOnceAndPurgesOldOnes() {
        Context c = RuntimeEnvironment.getApplication();
        // The database must start with no alerts, or the expected list below would carry extra
        // entries.
        assertEquals(0, DatabaseQueries.getAllAlerts(c).size());
        DatabaseQueries.saveNotification(c, "old", 1, at(-72));
        DatabaseQueries.saveNotification(c, "Heavy rain", 2, at(6));
        DatabaseQueries.saveNotification(c, "Landslide", 3, at(6));
        DatabaseQueries.saveNotification(c, "Landslide", 3, at(12));
        DatabaseQueries.saveGeofenceAlert(c, "h", "Heavy rain", at(6), "g1", "1");
        DatabaseQueries.saveGeofenceAlert(c, "h", "Flood zone", at(6), "g2", "1");
        DatabaseQueries.saveGeofenceAlert(c, "h", "Inactive", at(6), "g3", "0");
        DatabaseQueries.saveGeofenceAlert(c, "h", "Expired", at(-6), "g4", "1");
        // Only Flood zone comes from the geofence table here: Heavy rain is already listed from a
        // notification, g3 is dropped for its active flag "0" and g4 for an expiry six hours past.
        assertEquals(Arrays.asList("Heavy rain", "Landslide", "Flood zone"), DatabaseQueries.getAllAlerts(c));

        DatabaseHelper db = new DatabaseHelper(c);
        // Raw row counts show that the expired "old" row was deleted, not just hidden, and that
        // the two Landslide saves left a single row.
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getDatabase(), "notifications", "Message=?", new String[]{"old"}));
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getDatabase(), "notifications", "Message=?", new String[]{"Landslide"}));
        db.close();
    }
}
