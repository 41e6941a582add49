/*
 * Provides the app's single SQLite file, ZalvozoWeatherDB.sqlite, which is copied byte for byte
 * from the bundled assets into the app's database folder when it is absent, rather than built by
 * SQL. Callers first ask databaseExists, which also opens and caches a read-write handle through
 * getDatabase; if that fails, ensureDatabaseCopied runs the copy. getDatabaseWithMode copies first
 * and then hands out a handle chosen by mode, while close releases both the cached handle and the
 * one managed by SQLiteOpenHelper.
 */
package com.zalvozo.nsdmaweather.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private String tag = "DataBaseHelper";
    private Context context;
    /**
     * Handle cached by getDatabase and reused until it is closed; it is separate from the handle
     * that getWritableDatabase and getReadableDatabase manage.
     */
    private SQLiteDatabase database;


    public DatabaseHelper(Context context) {
        super(context, "ZalvozoWeatherDB.sqlite", null, 8);
        this.context = context;
    }

    // Copies the bundled database from the assets into the app's database folder
    private boolean copyDatabase() {
        boolean ret = true;
        Log.i(tag, "copydatabase");
        try {
            final String outFileName = context.getDatabasePath("ZalvozoWeatherDB.sqlite").getPath();
            // The databases folder may not exist on first launch, and FileOutputStream fails
            // without it.
            new File(outFileName).getParentFile().mkdirs();

            final InputStream mInput = context.getAssets().open(
                    "ZalvozoWeatherDB.sqlite");
            final OutputStream mOutput = new FileOutputStream(outFileName);
            final byte[] mBuffer = new byte[1024];
            int mLength;
            // Copies in 1 KB chunks until read returns -1 at end of stream; a 2500-byte file takes
            // three passes of 1024, 1024 and 452 bytes.
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }
            mOutput.flush();
            mOutput.close();
            mInput.close();
        } catch (Exception e) {
            ret = false;
            Log.e(tag, e.getMessage());
        }
        return ret;
    }

    public SQLiteDatabase getDatabase() {
        String path = context.getDatabasePath("ZalvozoWeatherDB.sqlite").getPath();
        // Reopens only when nothing is cached or the cached handle was closed, for example by
        // close() on this helper.
        if (database == null || !database.isOpen()) {
            try {
                // If opening fails, the exception is dropped, so the method returns null or the
                // closed handle left from before.
                database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLException e) {
            }
        }
        return database;
    }

    public SQLiteDatabase getDatabaseWithMode(int mode) {
        // Puts the file in place before SQLiteOpenHelper opens the path, since that helper would
        // otherwise create a new empty database there.
        ensureDatabaseCopied();
        SQLiteDatabase database = null;
        try {
             if (mode == SQLiteDatabase.OPEN_READWRITE) {
                database = getWritableDatabase();
            } else if (mode == SQLiteDatabase.OPEN_READONLY) {
                database = getReadableDatabase();
            } else {
                // Any other mode opens the file by a fixed absolute path, adding
                // NO_LOCALIZED_COLLATORS to the caller's flags.
                String databasePathName = "/data/data/com.zalvozo.nsdmaweather/databases/ZalvozoWeatherDB.sqlite";
                database = SQLiteDatabase.openDatabase(databasePathName, null, mode | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
        } catch (SQLiteException e) {
            // On failure the copy is tried again and null is returned; a fresh copy is only picked
            // up on the next call.
            System.out.println("database doesn't exist yet.");
            ensureDatabaseCopied();
        }
        return database;
    }

    public boolean databaseExists() {
        try {
            // A file that cannot be opened counts as missing.
            String databasePathName = String.valueOf(context.getApplicationContext().getDatabasePath("ZalvozoWeatherDB.sqlite"));
            File file = new File(databasePathName);
            // The && keeps getDatabase from running when the file is missing; when it does run,
            // the opened handle stays cached, so callers must call close().
            return file.exists() && getDatabase() != null;
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }catch (NullPointerException e) {

        }
        return false;
    }

    public void ensureDatabaseCopied() {
        try {
            // The boolean from copyDatabase is not checked here; success shows only through a
            // later databaseExists.
            if (databaseExists()) {
                System.out.println(" Database exists.");
            } else {
                copyDatabase();
            }
        } catch (Exception e) {
            Log.i(tag, e.getMessage());
        }
    }

    @Override
    public synchronized void close() {
        // Closes the handle opened by getDatabase before super closes the SQLiteOpenHelper one.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Only logs; no tables are created here.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.i(tag, "onCreate " + database.getPath());
    }

    /**
     * Only logs the old and new version numbers; no migration runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int i, int i1) {
        Log.i(tag, "onUpgrade " + i + " " + i1);
    }
}
