/*
 * Tests the bundled SQLite location database under Robolectric. It is copied on the first
 * MainActivity start and not again, so data saved after that start survives. A path that cannot be
 * opened leaves the view pager without an adapter, and a null name in a language column reads back
 * as null. Every start uses the same splash-style intent and waits for the pager to fill.
 */
package com.zalvozo.nsdmaweather.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.TestSupport;
import com.zalvozo.nsdmaweather.activities.MainActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BundledDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The place the bundled database occupies once copied; the tests check this path or block it
     * directly.
     */
    private final File file = context.getDatabasePath("ZalvozoWeatherDB.sqlite");

    @Before
    public void startServer() throws Exception {
        TestSupport.startServer();
    }

    private ViewPager start() {
        // These extras make MainActivity open as if launched from the splash screen with no
        // location found.
        Intent intent = new Intent(context, MainActivity.class).putExtra("pageName", "SplashActivity").putExtra("locationName", "LocationNotFound");
        ViewPager pager = Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(R.id.viewpager);
        // Waits until the adapter exists and has at least one page before handing back the pager.
        TestSupport.settleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return pager;
    }

    @Test
    public void copiedOnFirstStartAndKeptAfterwards() {
        assertTrue(!file.exists());
        assertEquals(1, start().getAdapter().getCount());
        // After the first start the copy answers lookups: location 105989 reads as the full Kohima
        // Sadar name.
        assertEquals("Kohima Sadar,Kohima,Nagaland,India", new LocationDatabase(context).getLocationName(105989));
        // a second copy would wipe the saved location
        assertEquals(1, start().getAdapter().getCount());
        // The location saved by the first start must still have its forecast after the second
        // start.
        assertTrue(FavLocationWeatherDao.getForecastData(context, 105989).contains("Kohima"));
    }

    @Test
    public void databaseThatCannotOpenLeavesTheScreensEmpty() {
        // A directory at the database path means no database file can be opened there, so the name
        // lookup gives null and MainActivity sets no adapter.
        assertTrue(file.mkdirs());
        assertNull(new LocationDatabase(context).getLocationName(105989));
        assertNull(start().getAdapter());
    }

    @Test
    public void placeWithNoNameInTheChosenLanguageGivesNoName() {
        DatabaseHelper db = new DatabaseHelper(context);
        db.ensureDatabaseCopied();
        // Clears the Hindi name of location 105989 in the copied database before asking for it in
        // language "hi".
        db.getDatabase().execSQL("update location set Hindi=null where Id=?", new Object[]{105989});
        db.close();
        assertNull(DatabaseQueries.getLocationColumn(context, 105989, "hi"));
    }
}
