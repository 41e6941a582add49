/*
 * Tests MapFragment inside NewsActivity under Robolectric. Each test opens the map for a named
 * layer, captures the GoogleMap through getMapAsync and waits for the fragment to add its
 * overlays. It then clicks layer boxes, style and zoom buttons, or taps the map. It checks overlay
 * visibility, box highlighting, legends, camera, markers, detail panels and toasts. Overlays are
 * told apart by the tile URL each gives for one sample tile. The map and view fields, reset by
 * attach(), are the state the helpers share. One test drives JsonArrayApi directly.
 */
package com.zalvozo.nsdmaweather.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.TestSupport;
import com.zalvozo.nsdmaweather.activities.NewsActivity;
import com.zalvozo.nsdmaweather.api.JsonArrayApi;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The weather map opened in NewsActivity, against the Maps stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherMapTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The map of the last attached fragment, set by the getMapAsync callback and null until that
     * callback runs.
     */
    private GoogleMap map;
    /**
     * Root view of the same fragment; every clicked button and checked panel is looked up from it.
     */
    private View view;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Fine location is granted before any activity starts, so it holds for the whole of each
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private NewsActivity open(String layer) {
        // The fragmentName extra makes NewsActivity show MapFragment, and layerName picks the
        // layer it preselects, as the aws, lightening and pollution tests show.
        Intent i = new Intent(app, NewsActivity.class).putExtra("fragmentName", "MapFragment").putExtra("layerName", layer);
        return attach(Robolectric.buildActivity(NewsActivity.class, i).setup().get());
    }

    private NewsActivity attach(NewsActivity activity) {
        // Cleared first, so a map from an earlier attach on the same activity cannot satisfy the
        // wait below.
        map = null;
        MapFragment fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_news);
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        view = fragment.getView();
        // The wait ends once three ground overlays and at least eight tile overlays exist:
        // boundary, AWS, wind, PM2.5, Doppler, DTA, lightning and pulse, the eight tile layers
        // these tests query.
        assertTrue(TestSupport.settleUntil(() -> map != null && map.groundOverlays.size() == 3 && map.tileOverlays.size() >= 8));
        return activity;
    }

    /** The last overlay added whose tile URL at Kohima's zoom-7 tile contains part. */
    private TileOverlay tiles(String part) {
        // Stays null when nothing matches, so a caller's isVisible() then throws instead of
        // quietly passing.
        TileOverlay found = null;
        for (TileOverlay t : map.tileOverlays) {
            if (((UrlTileProvider) t.getTileProvider()).getTileUrl(97, 54, 7).toString().contains(part)) found = t;
        }
        return found;
    }

    private void click(int id) {
        view.findViewById(id).performClick();
    }

    private boolean active(int box) {
        // A box counts as active only when its background was inflated from border_map_active; any
        // other drawable counts as inactive.
        return shadowOf(view.findViewById(box).getBackground()).getCreatedFromResId() == R.drawable.border_map_active;
    }

    private int visibleGround() {
        int n = 0;
        // Counts the visible ground overlays; the exclusive-layer test expects at most one.
        for (GroundOverlay g : map.groundOverlays) n += g.isVisible() ? 1 : 0;
        return n;
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void awsMapOpensOnNagalandWithBoundaryAndAwsLayer() {
        open("aws");
        // Opening with aws centers the camera on 26.05839, 94.45399 at zoom 7.
        CameraPosition camera = map.getCameraPosition();
        assertEquals(26.05839, camera.target.latitude, 1e-9);
        assertEquals(94.45399, camera.target.longitude, 1e-9);
        assertEquals(7f, camera.zoom, 0f);
        // The trailing & in the match keeps a longer layer name with the same prefix from being
        // picked.
        TileOverlay boundary = tiles("LAYERS=cite:india_state_web&");
        assertTrue(boundary.isVisible());
        // Fetching one tile shows the boundary provider returns real image data, 256 pixels wide
        // and non-empty.
        Tile tile = boundary.getTileProvider().getTile(97, 54, 7);
        assertEquals(256, tile.width);
        assertTrue(tile.data.length > 0);
        assertTrue(tiles("cite:awscurrentdata").isVisible());
        assertTrue(active(R.id.layer1));
        // Every other tile layer must start hidden, and with AWS alone no ground overlay is shown.
        for (String other : new String[]{"India_wind", "India_Air_pm2_5", "India_DopplerRadar", "India_DTA", "lxflash-consumer", "pulserad"}) {
            assertFalse(other, tiles(other).isVisible());
        }
        assertEquals(0, visibleGround());
    }

    @Test
    public void drawerMapsPreselectLightningOrPollutionWithItsLegend() {
        NewsActivity activity = open("lightening");
        // onMapReady asks the lightning metadata hidden and the preselect asks it shown: one overlay, shown.
        assertTrue(TestSupport.settleUntil(() -> tiles("lid=lxflash-consumer").isVisible()));
        // Counting the overlays whose URL mentions lxflash shows the preselect reused the one
        // overlay instead of adding a second.
        assertEquals(1, map.tileOverlays.stream().filter(t -> ((UrlTileProvider) t.getTileProvider()).getTileUrl(97, 54, 7).toString().contains("lxflash")).count());
        assertNotNull(tiles("lid=lxflash-consumer").getTileProvider().getTile(97, 54, 7).data);
        assertTrue(active(R.id.layer4));
        assertFalse(tiles("cite:awscurrentdata").isVisible());

        // The drawer item is looked up on the activity, outside the fragment; idling runs what the
        // click posted, and attach() then looks up the fragment and waits for its map afresh.
        activity.findViewById(R.id.pollution_map_linear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        attach(activity);
        assertTrue(tiles("India_Air_pm2_5").isVisible());
        assertTrue(active(R.id.layer6));
        View legend = view.findViewById(R.id.legend_image1);
        assertEquals(View.VISIBLE, legend.getVisibility());
        // The legend's background can arrive after the legend is shown, so the test waits for it.
        assertTrue(TestSupport.settleUntil(() -> legend.getBackground() != null));
        assertFalse(tiles("lxflash-consumer").isVisible());
    }

    @Test
    public void darkStyleOnlyAfterDark() {
        // Saved so the finally block restores the process-wide default zone for the tests that
        // follow.
        TimeZone zone = TimeZone.getDefault();
        try {
            for (int hour : new int[]{0, 12}) {
                // Each pass sets a default zone from TestSupport.zoneAtHour and reopens the map;
                // the hour-0 pass must load mapstyle_dark and the hour-12 pass must set no style
                // at all.
                TimeZone.setDefault(TestSupport.zoneAtHour(hour));
                open("aws");
                MapStyleOptions style = map.getMapStyle();
                if (hour == 0) {
                    assertEquals(MapStyleOptions.loadRawResourceStyle(app, R.raw.mapstyle_dark).getJson(), style.getJson());
                } else {
                    assertNull(style);
                }
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void layerPanelOpensClosesAndHidesTheDetailPanels() {
        open("aws");
        View panel = view.findViewById(R.id.map_layers);
        // Tapping the Kohima station first brings up the AWS detail panel, so the test can see
        // that opening the layer panel hides it.
        map.performClick(new LatLng(25.6650, 94.1050));
        assertTrue(TestSupport.settleUntil(() -> view.findViewById(R.id.aws_detail).getVisibility() == View.VISIBLE));
        // layerOpt toggles the panel open, closed, then open again; choosing layer2 afterwards
        // closes it.
        click(R.id.layerOpt);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.aws_detail).getVisibility());
        click(R.id.layerOpt);
        assertEquals(View.GONE, panel.getVisibility());
        click(R.id.layerOpt);
        click(R.id.layer2);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void combinableLayersShowTogether() {
        open("aws");
        // Layer1 is already on from opening with aws; clicking 2, 3, 5 and 4 adds their layers
        // without turning it off.
        for (int box : new int[]{R.id.layer2, R.id.layer3, R.id.layer5, R.id.layer4}) click(box);
        for (String layer : new String[]{"cite:awscurrentdata", "India_DTA", "pulserad", "India_DopplerRadar", "lxflash-consumer"}) {
            assertTrue(layer, tiles(layer).isVisible());
            // Each combined layer must also serve tile data at the sample tile, not only be
            // flagged visible.
            assertTrue(layer, tiles(layer).getTileProvider().getTile(97, 54, 7).data.length > 0);
        }
        for (int box : new int[]{R.id.layer1, R.id.layer2, R.id.layer3, R.id.layer4, R.id.layer5}) assertTrue(active(box));
        // Clicking an active box turns off only that layer; the lightning layer from layer4 stays
        // shown.
        click(R.id.layer5);
        assertFalse(tiles("India_DopplerRadar").isVisible());
        assertFalse(active(R.id.layer5));
        assertTrue(tiles("lxflash-consumer").isVisible());
    }

    @Test
    public void exclusiveLayersSwitchEachOtherOffWithTheirLegend() {
        open("aws");
        // Layer2 is turned on first, so the test can see the exclusive boxes switch DTA off along
        // with AWS.
        click(R.id.layer2);
        // The boxes and legends arrays line up by index: layer7 goes with legend_image3, layer6
        // with legend_image1, and so on.
        int[] boxes = {R.id.layer7, R.id.layer8, R.id.layer9, R.id.layer10, R.id.layer6};
        int[] legends = {R.id.legend_image3, R.id.legend_image2, R.id.legend_image4, R.id.legend_image5, R.id.legend_image1};
        GroundOverlay shown = null;
        for (int i = 0; i < boxes.length; i++) {
            click(boxes[i]);
            for (int b : new int[]{R.id.layer1, R.id.layer2, R.id.layer6, R.id.layer7, R.id.layer8, R.id.layer9, R.id.layer10}) {
                // Among the AWS, DTA and exclusive boxes, only the box just clicked is active.
                assertEquals(b == boxes[i], active(b));
            }
            for (int l : legends) assertEquals(l == legends[i], view.findViewById(l).getVisibility() == View.VISIBLE);
            assertFalse(tiles("cite:awscurrentdata").isVisible());
            assertFalse(tiles("India_DTA").isVisible());
            // Index 3 is layer10, the wind tiles, and index 4 is layer6, the PM2.5 tiles; the
            // first three boxes show a ground overlay instead.
            assertEquals(i == 3, tiles("India_wind").isVisible());
            assertEquals(i == 4, tiles("India_Air_pm2_5").isVisible());
            assertEquals(i < 3 ? 1 : 0, visibleGround());
            // Each of the first three boxes must show a different ground overlay from the box
            // before it.
            for (GroundOverlay g : map.groundOverlays) if (g.isVisible()) {
                assertTrue(g != shown);
                shown = g;
            }
        }
        // Clicking the active exclusive box again switches it and its legend off, and layer1 then
        // brings AWS back.
        click(R.id.layer6);
        assertFalse(tiles("India_Air_pm2_5").isVisible());
        assertEquals(View.GONE, view.findViewById(R.id.legend_image1).getVisibility());
        click(R.id.layer1);
        assertTrue(tiles("cite:awscurrentdata").isVisible());
    }

    @Test
    public void styleButtonsZoomAndMyLocation() throws Exception {
        open("aws");
        click(R.id.retro_map);
        // Each style button applies its raw JSON style; the night style is also checked to parse
        // as a non-empty JSON array.
        assertEquals(MapStyleOptions.loadRawResourceStyle(app, R.raw.mapstyle_retro).getJson(), map.getMapStyle().getJson());
        click(R.id.night_map);
        assertEquals(MapStyleOptions.loadRawResourceStyle(app, R.raw.mapstyle_night).getJson(), map.getMapStyle().getJson());
        assertTrue(new org.json.JSONArray(map.getMapStyle().getJson()).length() > 0);
        click(R.id.standard_map);
        assertEquals(MapStyleOptions.loadRawResourceStyle(app, R.raw.mapstyle_standard).getJson(), map.getMapStyle().getJson());
        // Zoom starts at 7, so two steps in and one step out leave 8.
        click(R.id.zoom_in);
        click(R.id.zoom_in);
        click(R.id.zoom_out);
        assertEquals(8f, map.getCameraPosition().zoom, 0f);
        // The last location is read from the default shared preferences as strings; when it is
        // set, the button moves the camera to 25.91 at zoom 16.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("lastLocationLat", "25.91").putString("lastLocationLon", "93.73").commit();
        click(R.id.imgMyLocation);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
        assertEquals(25.91, map.getCameraPosition().target.latitude, 1e-9);
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // With no saved location the camera falls back to 27.05, 93.46.
        click(R.id.imgMyLocation);
        assertEquals(27.05, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(93.46, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void awsTapShowsTheStationPanelAndMarker() {
        open("aws");
        // The tap lands on the Kohima station; after settling, its answer has filled the panel and
        // added a marker.
        map.performClick(new LatLng(25.6650, 94.1050));
        assertTrue(TestSupport.settleUntil(() -> !map.markers.isEmpty()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.aws_detail).getVisibility());
        assertEquals("Kohima AWS", text(R.id.aws_station));
        assertTrue(text(R.id.aws_maxtemp).endsWith("°C"));
        // Wind direction is drawn as compass letters such as NE or SSW, not as degrees.
        assertTrue(text(R.id.aws_wind_direction).matches("[NESW]+"));
        assertEquals(25.6650, map.markers.get(0).getPosition().latitude, 1e-9);

        // A tap inside the region but away from any station ends, after settling, in the toast,
        // with the panel hidden and the marker removed.
        map.performClick(new LatLng(26.9, 95.1));
        assertTrue(TestSupport.settleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Please click on AWS icon.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view.findViewById(R.id.aws_detail).getVisibility());
        assertTrue(map.markers.isEmpty());
    }

    @Test
    public void tapOutsideTheRegionAsksNothingAndClosesThePanel() {
        open("aws");
        map.performClick(new LatLng(25.6650, 94.1050));
        assertTrue(TestSupport.settleUntil(() -> !map.markers.isEmpty()));
        // This point lies outside the map's region, so the panel and marker are cleared during the
        // tap itself, with no settling.
        map.performClick(new LatLng(26.1445, 91.7362));
        assertEquals(View.GONE, view.findViewById(R.id.aws_detail).getVisibility());
        assertTrue(map.markers.isEmpty());
        // Idling lets any posted work run, so a null toast afterwards shows that no lookup
        // answered this tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void pollutionTapShowsThePollutionPanel() {
        open("pollution");
        View panel = view.findViewById(R.id.pollution_detail);
        map.performClick(new LatLng(25.6680, 94.1060));
        assertTrue(TestSupport.settleUntil(() -> panel.getVisibility() == View.VISIBLE));
        // The values keep the leading space they are drawn with, and Satisfactory is colored
        // #92D050.
        assertEquals(" Kohima PWD Junction", text(R.id.pollution_station));
        assertEquals(" PM2.5", text(R.id.pollution_param));
        assertEquals(" Satisfactory", text(R.id.pollution_remark));
        assertEquals(Color.parseColor("#92D050"), ((TextView) view.findViewById(R.id.pollution_remark)).getCurrentTextColor());
        // A tap outside the region hides the pollution panel at once.
        map.performClick(new LatLng(26.1445, 91.7362));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void failedLayerMetadataIsReportedWithItsLayer() {
        List<String> answers = new ArrayList<>();
        JsonArrayApi api = new JsonArrayApi();
        // The callback receives the response, the type and the first-page flag; joining them lets
        // one string check all three.
        api.setPageCallback((response, type, first) -> answers.add(response + " " + type + " " + first));
        api.fetchJsonArrayWithParams("https://earthnetworks.azure-api.net/maps/overlays/v2/metadata?lid=none", "Pulse", true);
        assertTrue(TestSupport.settleUntil(() -> !answers.isEmpty()));
        // A failed request reports ERROR as the response, while the type Pulse and the flag true
        // pass through unchanged.
        assertEquals("ERROR Pulse true", answers.get(0));
    }

    @Test
    public void offlineTapShowsTheToastWithoutBlockingTheScreen() {
        open("aws");
        // A null active network makes the device look offline before the tap.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        map.performClick(new LatLng(25.6650, 94.1050));
        // Read without settling, because the offline toast is shown during the tap itself.
        assertEquals(app.getString(R.string.Internet_off_alert_message), ShadowToast.getTextOfLatestToast());
        // Any dialog opened for the tap must not be left showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buttonsTappedBeforeTheMapAndHeatmapsArrive() {
        Intent i = new Intent(app, NewsActivity.class).putExtra("fragmentName", "MapFragment").putExtra("layerName", "pollution");
        // Only create and start run here, so night_map is clicked before the map exists, and that
        // click must not fail.
        ActivityController<NewsActivity> c = Robolectric.buildActivity(NewsActivity.class, i).create().start();
        MapFragment fragment = (MapFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container_news);
        view = fragment.getView();
        click(R.id.night_map);
        // called right after the fragment's own onMapReady, before any heatmap answer can arrive
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> {
            map = m;
            // layer2 is clicked inside this callback, right after the fragment's own onMapReady.
            click(R.id.layer2);
        });
        // Resuming lets the map arrive and run both callbacks.
        c.resume().visible();
        assertTrue(TestSupport.settleUntil(() -> map != null));
        // The DTA click holds, and the pollution preselect from the intent is not applied over it:
        // PM2.5 stays hidden, layer6 inactive and its legend gone.
        assertTrue(tiles("India_DTA").isVisible());
        assertFalse(tiles("India_Air_pm2_5").isVisible());
        assertFalse(active(R.id.layer6));
        assertEquals(View.GONE, view.findViewById(R.id.legend_image1).getVisibility());
    }
}
