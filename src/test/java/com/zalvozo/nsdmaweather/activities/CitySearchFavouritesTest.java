/*
 * Drives the drawer's city search and favourites on the home and news screens, plus the drawer's
 * language switch, under Robolectric against StubServer. start builds an activity and stores it
 * and its search field and two lists in fields, so every helper acts on the screen started last.
 * rows forces a layout so list children exist and then reads their text; type and pick wait for
 * the search results or favourites to change before reading them. Database effects are checked
 * through DatabaseHelper and the DAO classes, keyed by location ids such as 101001 for Pune City,
 * 101003 for Mumbai City and 107001 for Shillong.
 */
package com.zalvozo.nsdmaweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.TestSupport;
import com.zalvozo.nsdmaweather.database.DatabaseHelper;
import com.zalvozo.nsdmaweather.database.FavLocationWeatherDao;
import com.zalvozo.nsdmaweather.database.LocationDao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Right-drawer city search, favourites and the drawer's language switch. */
@RunWith(RobolectricTestRunner.class)
public class CitySearchFavouritesTest {

    /**
     * Replaced on every start call, so after a screen switch these always point at the new screen.
     */
    private BaseActivity a;
    private TextView field;
    private RecyclerView results;
    private RecyclerView favs;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private <T extends BaseActivity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        a = activity;
        field = a.findViewById(R.id.et_book_title);
        results = a.findViewById(R.id.searchList);
        favs = a.findViewById(R.id.favouriteSearchList);
        return activity;
    }

    private static List<String> rows(RecyclerView list) {
        // A 600 by 3000 exact size is tall enough for every row these tests expect, so each
        // becomes a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 3000);
        List<String> names = new ArrayList<>();
        // With no adapter, the loop adds nothing and the result is an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.searchText)).getText().toString());
        }
        return names;
    }

    private List<String> type(String query) {
        field.setText(query);
        // Queries under three letters expect no results, so one idle is enough; longer ones wait
        // until results arrive or the timeout passes.
        TestSupport.settleUntil(() -> query.length() < 3 || results.getAdapter().getItemCount() > 0);
        return rows(results);
    }

    /** Types a query and taps the first result; waits until the favourites list changes. */
    private void pick(String query) {
        type(query);
        // Waits until the favourites differ from this snapshot, so picking an existing favourite
        // would sit out the whole timeout; the duplicate case below clicks by hand for that
        // reason.
        List<String> before = rows(favs);
        results.getChildAt(0).findViewById(R.id.listItemLayout).performClick();
        TestSupport.settleUntil(() -> !rows(favs).equals(before));
    }

    private int pages() {
        return ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount();
    }

    private int count(String sql) {
        DatabaseHelper db = new DatabaseHelper(a);
        // Opens its own helper and reads the first column of the first row, so it only suits
        // single-value queries such as count(*).
        try (Cursor c = db.getDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    private int resultColour() {
        // Lays out the results first so that child 0 exists.
        rows(results);
        return ((TextView) results.getChildAt(0).findViewById(R.id.searchText)).getCurrentTextColor();
    }

    @Test
    public void typeAheadSearchesFromThreeLettersLocallyThenTheServerAndSavesItsCities() {
        start(MainActivity.class, new Intent());
        // Pun matches a city already in the local table; Shil is absent there, so its result must
        // come from the server and is then saved locally, and a later Pun shows only the local
        // match again.
        assertEquals(Arrays.asList("Pune City,Pune,Maharashtra,India"), type("Pun"));
        assertEquals(Arrays.asList(), type("Pu"));
        assertEquals(Arrays.asList(), type(""));
        assertTrue(LocationDao.searchLocations(a, "Shil").isEmpty());
        assertEquals(Arrays.asList("Shillong,East Khasi Hills,Meghalaya,India"), type("Shil"));
        assertEquals(1, LocationDao.searchLocations(a, "Shil").size());
        type("Maha");
        assertEquals(Arrays.asList("Pune City,Pune,Maharashtra,India"), type("Pun"));
    }

    @Test
    public void keyboardActionAsksTheServerAtAnyLengthAndClearEmptiesTheSearch() {
        start(MainActivity.class, new Intent());
        field.setText("Gu");
        // The keyboard action searches the server even with two letters, below the three-letter
        // threshold that typing needs.
        field.onEditorAction(field.getImeActionId());
        TestSupport.settleUntil(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Guwahati,Kamrup Metro,Assam,India"), rows(results));
        a.findViewById(R.id.clear).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(Arrays.asList(), rows(results));
    }

    @Test
    public void pickedCitiesBecomeFavouritesOnceEachAndTheSixthEvictsTheOldest() {
        start(MainActivity.class, new Intent());
        pick("Shil");
        assertNotNull(FavLocationWeatherDao.getForecastData(a, 107001));
        pick("Pun");
        assertEquals(Arrays.asList("Pune City,Pune,Maharashtra,India", "Shillong,East Khasi Hills,Meghalaya,India"), rows(favs));
        type("Pun");
        // A result that is already a favourite is tinted with the favourite text colour.
        assertEquals(a.getResources().getColor(R.color.fevLocationText), resultColour());
        results.getChildAt(0).findViewById(R.id.listItemLayout).performClick();
        // Picking Pune again adds a fav_location row for its id, which is why the wait uses the
        // table count; the favourites list and pager stay at two.
        assertTrue(TestSupport.settleUntil(() -> count("select count(*) from fav_location where _Id=101001") == 2));
        assertEquals(2, rows(favs).size());
        assertEquals(2, pages());
        // These four make six distinct cities picked in all: Shillong, the oldest, is dropped, and
        // the five left are listed newest first with one page each.
        for (String q : new String[]{"Mumb", "New D", "Wokh", "Dima"}) {
            pick(q);
        }
        assertEquals(Arrays.asList("Dimapur Sadar,Dimapur,Nagaland,India", "Wokha Sadar,Wokha,Nagaland,India", "New Delhi,New Delhi,Delhi,India",
                "Mumbai City,Mumbai,Maharashtra,India", "Pune City,Pune,Maharashtra,India"), rows(favs));
        assertEquals(5, pages());
        assertEquals(5, LocationDao.getFavouriteLocations(a).size());
    }

    @Test
    public void goToAndRemoveAFavouriteOnTheHomeScreen() {
        start(MainActivity.class, new Intent());
        pick("Mumb");
        pick("Pun");
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Adding a favourite also adds a notifications row under its location id.
        assertEquals(1, count("select count(*) from notifications where Notification_ID=101003"));
        rows(favs);
        // Tapping the second favourite, Mumbai, moves the pager to the page this test expects at
        // index 0.
        favs.getChildAt(1).findViewById(R.id.listItemLayout).performClick();
        assertEquals(0, pager.getCurrentItem());
        View icon = favs.getChildAt(1).findViewById(R.id.fevIcon);
        // A plain tap on the icon removes nothing; only a tap after a long press does, which also
        // deletes Mumbai's forecast and notification rows and resets its result colour.
        icon.performClick();
        assertEquals(2, rows(favs).size());
        icon.performLongClick();
        icon.performClick();
        assertEquals(Arrays.asList("Pune City,Pune,Maharashtra,India"), rows(favs));
        assertEquals(1, pages());
        assertNull(FavLocationWeatherDao.getForecastData(a, 101003));
        assertEquals(0, count("select count(*) from notifications where Notification_ID=101003"));
        type("Mumb");
        assertEquals(a.getResources().getColor(R.color.textColor), resultColour());
    }

    @Test
    public void newsScreenHandsAddGoToAndRemoveToTheHomeScreen() {
        Intent news = new Intent().putExtra("fragmentName", "AlertFragment");
        start(NewsActivity.class, news);
        type("Pun");
        // On the news screen a pick does not change the favourites there; it starts an intent with
        // action "add", which is then fed to the home screen.
        results.getChildAt(0).findViewById(R.id.listItemLayout).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals("add", add.getStringExtra("action"));
        start(MainActivity.class, add);
        TestSupport.settleUntil(() -> rows(favs).size() == 1);
        assertEquals(Arrays.asList("Pune City,Pune,Maharashtra,India"), rows(favs));

        start(NewsActivity.class, news);
        rows(favs);
        favs.getChildAt(0).findViewById(R.id.listItemLayout).performClick();
        assertEquals("goto", shadowOf(a).getNextStartedActivity().getStringExtra("action"));
        View icon = favs.getChildAt(0).findViewById(R.id.fevIcon);
        icon.performLongClick();
        icon.performClick();
        Intent remove = shadowOf(a).getNextStartedActivity();
        // The remove request carries Pune's location id, and the home screen applies it as soon as
        // it is built.
        assertEquals(101001, remove.getIntExtra("locId", 0));
        start(MainActivity.class, remove);
        assertEquals(Arrays.asList(), rows(favs));
        assertTrue(LocationDao.getFavouriteLocations(a).isEmpty());
    }

    @Test
    public void languageSwitchIsSavedAndNamesComeInThatLanguage() throws Exception {
        start(MainActivity.class, new Intent());
        pick("Pun");
        // TextView's private listener list is read to check that switching language adds no second
        // text watcher to the search field.
        Field watchers = TextView.class.getDeclaredField("mListeners");
        watchers.setAccessible(true);
        int searches = ((List<?>) watchers.get(field)).size();
        a.findViewById(R.id.lang_hi_linear).performClick();
        assertEquals(searches, ((List<?>) watchers.get(field)).size());
        assertEquals("hi", PreferenceManager.getDefaultSharedPreferences(a).getString("prefLanguage", null));
        assertEquals(a.getResources().getColor(R.color.fevLocationText), ((TextView) a.findViewById(R.id.lang_hi)).getCurrentTextColor());
        // After the switch, headings, favourites and search results, including Guwahati from the
        // server, all come in Hindi.
        assertEquals("भाषा", ((TextView) a.findViewById(R.id.langheading)).getText().toString());
        assertEquals(Arrays.asList("पुणे शहर,पुणे,महाराष्ट्र,भारत"), rows(favs));
        assertEquals(Arrays.asList("पुणे शहर,पुणे,महाराष्ट्र,भारत"), type("Pune"));
        assertEquals(Arrays.asList("गुवाहाटी,कामरूप महानगर,असम,भारत"), type("Guwa"));

        DatabaseHelper db = new DatabaseHelper(a);
        // Writes a Malayalam name for Pune directly, so the switch to Malayalam shows exactly that
        // value.
        db.getWritableDatabase().execSQL("update location set Malayalam='പൂനെ' where Id=101001");
        db.close();
        a.findViewById(R.id.lang_ml_linear).performClick();
        assertEquals(Arrays.asList("പൂനെ"), rows(favs));
        assertFalse(type("Pun").get(0).startsWith("Pune"));
    }
}
