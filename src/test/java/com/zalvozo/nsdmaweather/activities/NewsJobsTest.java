/*
 * Opens NewsActivity either with the intent a drawer click in a fresh MainActivity produces, or
 * with hand-built fragmentName and position extras. Each test then checks one job shown in
 * fragment_container_news: the news list, grid and category drop-down, article detail, gallery
 * album, alerts, videos, satellite images, in-place drawer switches, a language change, and late
 * answers after back. Views are looked up inside the container, lists are awaited until they have
 * children, and the active drawer item is recognised by its label's text colour equalling
 * HIGHLIGHT. TestSupport.startServer runs before each test.
 */
package com.zalvozo.nsdmaweather.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.TestSupport;
import com.zalvozo.nsdmaweather.application.AppController;
import com.zalvozo.nsdmaweather.database.DatabaseQueries;
import com.zalvozo.nsdmaweather.locale.LocaleHelper;
import com.zalvozo.nsdmaweather.parser.WeatherParser;

import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** NewsActivity's jobs as the drawer and the home tiles open them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * A label counts as highlighted only when its current text colour equals this ARGB value
     * exactly.
     */
    private static final int HIGHLIGHT = 0xFFFFC107;
    /**
     * Replaced by each open call, so every helper below acts on the most recently opened activity.
     */
    private NewsActivity a;

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    /**
     * The controller is returned so a test can drive lifecycle steps such as pause and resume.
     */
    private ActivityController<NewsActivity> open(Intent extras) {
        ActivityController<NewsActivity> c = Robolectric.buildActivity(NewsActivity.class, extras).setup();
        a = c.get();
        return c;
    }

    /** The extras the drawer of MainActivity sends for the given item. */
    private static Intent fromDrawer(int item) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(item).performClick();
        return shadowOf(m).getNextStartedActivity();
    }

    /**
     * Looks only inside the news container and returns null when the fragment now shown has no
     * view with this id.
     */
    private View in(int id) {
        return a.findViewById(R.id.fragment_container_news).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) in(id)).getText().toString();
    }

    /**
     * Waits until the view exists and has at least one laid-out child, then returns it.
     */
    private RecyclerView filled(int id) {
        assertTrue(TestSupport.settleUntil(() -> in(id) != null && ((RecyclerView) in(id)).getChildCount() > 0));
        return (RecyclerView) in(id);
    }

    private boolean lit(int label) {
        return ((TextView) a.findViewById(label)).getCurrentTextColor() == HIGHLIGHT;
    }

    /**
     * Idling the main looper runs the work the click posted, such as fragment transactions, before
     * the next assertion.
     */
    private void click(int id) {
        in(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void categoryListGridAndDropDown() {
        open(fromDrawer(R.id.news2_linear));
        RecyclerView list = filled(R.id.recycler_list_view);
        assertEquals("Monsoon", text(R.id.selected_category));
        assertEquals("Monsoon active over the north-east", ((TextView) list.getChildAt(0).findViewById(R.id.news_title)).getText());
        assertTrue(lit(R.id.news2));
        assertFalse(lit(R.id.news1));

        click(R.id.layoutchange);
        assertEquals(View.GONE, list.getVisibility());
        RecyclerView grid = filled(R.id.recycler_grid_view);
        // The first grid item spans two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));

        click(R.id.arrow_down);
        assertEquals(View.VISIBLE, in(R.id.category_list).getVisibility());
        // Choosing an entry closes the drop-down and reloads the grid. The "Weather News" answer
        // has 2 items with different view types.
        click(R.id.news11_linear);
        assertEquals(View.GONE, in(R.id.category_list).getVisibility());
        assertEquals("Weather News", text(R.id.selected_category));
        assertTrue(TestSupport.settleUntil(() -> grid.getAdapter().getItemCount() == 2));
        assertNotEquals(grid.getAdapter().getItemViewType(0), grid.getAdapter().getItemViewType(1));
    }

    @Test
    public void articleDetailShareAndBack() {
        open(new Intent().putExtra("fragmentName", "NewsFragment").putExtra("position", 0));
        filled(R.id.recycler_list_view);
        // The drop-down is used to switch to the Agriculture category before opening an article.
        click(R.id.arrow_down);
        click(R.id.news13_linear);
        assertTrue(TestSupport.settleUntil(() -> "Agriculture".equals(text(R.id.selected_category))
                && ((TextView) ((RecyclerView) in(R.id.recycler_list_view)).getChildAt(0).findViewById(R.id.news_title)).getText().toString().contains("paddy")));
        ((RecyclerView) in(R.id.recycler_list_view)).getChildAt(0).performClick();
        assertTrue(TestSupport.settleUntil(() -> in(R.id.heading_article) != null && text(R.id.heading_article).length() > 0));
        assertTrue(text(R.id.heading_article).contains("paddy"));
        assertFalse(text(R.id.article_date).isEmpty());
        assertFalse(text(R.id.news_content).isEmpty());

        click(R.id.share_news);
        // The share click starts a chooser, and the actual share intent is wrapped inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.forecast.example/news/"));

        // Going back from the article must restore the list with the Agriculture category still
        // selected.
        click(R.id.back_press);
        RecyclerView list = filled(R.id.recycler_list_view);
        assertEquals("Agriculture", text(R.id.selected_category));
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.news_title)).getText().toString().contains("paddy"));
    }

    @Test
    public void galleryAlbumPagerShareAndBack() {
        open(fromDrawer(R.id.gallery_linear));
        assertTrue(lit(R.id.map5));
        filled(R.id.recycler_list_view).getChildAt(0).performClick();
        assertTrue(TestSupport.settleUntil(() -> in(R.id.pager) != null && ((ViewPager) in(R.id.pager)).getAdapter() != null));
        ViewPager pager = (ViewPager) in(R.id.pager);
        String title = text(R.id.heading);
        // At least two images are needed so next and prev can move between pages 1 and 0.
        assertTrue(pager.getAdapter().getCount() > 1);
        click(R.id.next_image);
        assertEquals(1, pager.getCurrentItem());
        click(R.id.prev_image);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(((TextView) pager.getChildAt(0).findViewById(R.id.gallery_content)).getText().toString().isEmpty());

        click(R.id.share_images);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the album heading, a newline, then the gallery link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(title + "\nhttps://www.weather-portal.example/gallery/toplists/"));
        click(R.id.back_press);
        filled(R.id.recycler_list_view);
    }

    @Test
    public void alertsSavedWithTheForecast() throws Exception {
        open(fromDrawer(R.id.alert_linear));
        assertTrue(lit(R.id.alert));
        // Before any forecast is stored, the alerts screen shows its no-data message.
        assertEquals(View.VISIBLE, in(R.id.nodata_message).getVisibility());

        // The forecast is fetched from the server directly and passed to WeatherParser.parse,
        // which stores its alerts the same way a loaded page would.
        String forecast = new Scanner(new URL("https://www.forecast.example/media/alldataapi-dev.php?fid=105989").openStream(), "UTF-8").useDelimiter("\\A").next();
        WeatherParser.parse(forecast, "Kohima", false, 105989, a);
        // The activity is opened again so the alerts screen reads the newly stored alerts.
        open(new Intent().putExtra("fragmentName", "AlertFragment"));
        assertEquals(View.GONE, in(R.id.nodata_message).getVisibility());
        assertTrue(DatabaseQueries.getAllAlerts(a).get(0).contains("Kohima") || DatabaseQueries.getAllAlerts(a).get(0).contains("hill"));
        // The first row of the list must show the first stored alert's text.
        assertEquals(DatabaseQueries.getAllAlerts(a).get(0), ((TextView) filled(R.id.alert_list_view).getChildAt(0).findViewById(R.id.alert_message)).getText());
    }

    @Test
    public void videosFromTheHomeTile() {
        open(new Intent().putExtra("fragmentName", "Video"));
        assertTrue(lit(R.id.video_leftmenue));
        RecyclerView list = filled(R.id.recycler_list_view);
        assertEquals("Monsoon update for Nagaland", ((TextView) list.getChildAt(0).findViewById(R.id.news_title)).getText());
        list.getChildAt(0).performClick();
        // Tapping a video starts an ACTION_VIEW intent whose data is the video file's address.
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getDataString().endsWith("/videos/Mn5oon2026a.mp4"));
    }

    @Test
    public void satelliteImagesAndInPlaceSwitch() {
        open(fromDrawer(R.id.insat_map_linear));
        assertTrue(lit(R.id.map1));
        assertEquals("Latest INSAT Satellite Image", text(R.id.heading));
        TextView time = filled(R.id.thumb_list).getChildAt(0).findViewById(R.id.update_time);
        // The update time must look like HH:MM.
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(((ViewPager) in(R.id.pager)).getAdapter().getCount() > 1);

        // This drawer item is inside NewsActivity itself, so the job switches in place without
        // starting a new activity.
        a.findViewById(R.id.meteosat_map_linear).performClick();
        assertTrue(TestSupport.settleUntil(() -> text(R.id.heading).contains("Meteosat") && ((RecyclerView) in(R.id.thumb_list)).getChildCount() > 0));
        assertTrue(lit(R.id.map2));
    }

    @Test
    public void drawerInPlaceKeepsItsHighlightAndCategory() {
        ActivityController<NewsActivity> c = open(new Intent().putExtra("fragmentName", "NewsFragment").putExtra("position", 0));
        filled(R.id.recycler_list_view);
        a.findViewById(R.id.news3_linear).performClick();
        RecyclerView list = filled(R.id.recycler_list_view);
        assertEquals("Agriculture", text(R.id.selected_category));
        assertTrue(TestSupport.settleUntil(() -> ((TextView) list.getChildAt(0).findViewById(R.id.news_title)).getText().toString().contains("paddy")));
        a.findViewById(R.id.gallery_linear).performClick();
        filled(R.id.recycler_list_view);
        // Pausing and resuming must not bring back the earlier news highlight.
        c.pause().resume();
        assertTrue(lit(R.id.map5));
        assertFalse(lit(R.id.news3));
    }

    @Test
    public void languageSwitchRelabelsTheJobOnScreenAfterAlerts() {
        open(new Intent().putExtra("fragmentName", "AlertFragment"));
        a.findViewById(R.id.video_leftmenue).performClick();
        filled(R.id.recycler_list_view);
        a.findViewById(R.id.lang_hi_linear).performClick();
        // The expected heading is resolved from the Hindi resources and must differ from the
        // English "Videos". The check then confirms the visible heading was relabelled.
        String hindi = LocaleHelper.setLocale(a, "hi").getResources().getString(R.string.videosheadingtext);
        assertNotEquals("Videos", hindi);
        assertEquals(hindi, text(R.id.heading));
    }

    @Test
    public void articleAndAlbumAnswersArrivingAfterBackAreDropped() {
        boolean[] answered = new boolean[2];
        // Each flag is ORed, so it records whether the article request or the album request ever
        // finished.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> {
            answered[0] |= r.getUrl().contains("getarticlesapidataolny.php");
            answered[1] |= r.getUrl().contains("getgallerydetail.php");
        });
        open(new Intent().putExtra("fragmentName", "NewsFragment").putExtra("position", 0));
        filled(R.id.recycler_list_view).getChildAt(0).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        // The detail is popped off the back stack before its answer can arrive. Each half passes
        // if the late answer finishes without a crash.
        assertTrue(a.getSupportFragmentManager().popBackStackImmediate());
        assertTrue(TestSupport.settleUntil(() -> answered[0]));

        open(new Intent().putExtra("fragmentName", "GalleryFragment"));
        filled(R.id.recycler_list_view).getChildAt(0).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(a.getSupportFragmentManager().popBackStackImmediate());
        assertTrue(TestSupport.settleUntil(() -> answered[1]));
    }
}
