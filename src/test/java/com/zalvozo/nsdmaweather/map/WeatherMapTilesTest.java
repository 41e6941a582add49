/*
 * Tests WeatherTileFactory overlays under Robolectric. The DTA layer's tile URL carries a bounding
 * box that matches the Web Mercator square of the tile. The Lightening and Pulses layers, created
 * as here, give no tile at all.
 */
package com.zalvozo.nsdmaweather.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tile URLs the map's overlays ask for: WMS bounding boxes from x, y, zoom. */
@RunWith(RobolectricTestRunner.class)
public class WeatherMapTilesTest {

    private static double[] bbox(int x, int y, int z) {
        String url = ((UrlTileProvider) WeatherTileFactory.createWeatherOverlay("DTA", 0, "Nagaland")).getTileUrl(x, y, z).toString();
        // Takes BBOX out of the URL, which only works when another parameter follows it, and
        // splits it into min x, min y, max x and max y.
        String[] v = url.replaceAll(".*&BBOX=([^&]*)&.*", "$1").split(",");
        return new double[]{Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]), Double.parseDouble(v[3])};
    }

    @Test
    public void wmsTileBoxIsTheWebMercatorSquareOfTheTile() {
        // Half the Web Mercator world width in meters, pi times the 6378137 m equatorial radius.
        double w = 20037508.34789244;
        // At zoom 1, tile 0,0 is the north-west quarter: x runs from -w to 0 and y from 0 to w.
        double[] top = bbox(0, 0, 1);
        assertEquals(-w, top[0], 1e-6);
        assertEquals(0, top[1], 1e-6);
        assertEquals(0, top[2], 1e-6);
        assertEquals(w, top[3], 1e-6);
        // Kohima (25.6701 N, 94.1077 E) lies in tile 97/54 at zoom 7, y counted from the north.
        double[] kohima = bbox(97, 54, 7);
        // Kohima in Web Mercator meters: (94.1077+180)/360*128 ≈ 97.46 and the Mercator y gives ≈
        // 54.56, hence tile 97/54.
        double mx = 6378137 * Math.toRadians(94.1077), my = 6378137 * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(25.6701) / 2));
        // At zoom 7 a tile spans 2w/128 along each axis.
        assertEquals(2 * w / 128, kohima[2] - kohima[0], 1e-6);
        assertEquals(2 * w / 128, kohima[3] - kohima[1], 1e-6);
        assertTrue(kohima[0] <= mx && mx < kohima[2]);
        assertTrue(kohima[1] <= my && my < kohima[3]);
    }

    @Test
    public void tileServiceLayersWithoutATimestampGiveNoTile() {
        for (String layer : new String[]{"Lightening", "Pulses"}) {
            // NO_TILE is compared by identity, so only the library's own constant passes.
            assertSame(layer, TileProvider.NO_TILE, WeatherTileFactory.createWeatherOverlay(layer, 0, "Nagaland").getTile(97, 54, 7));
        }
    }
}
