/*
 * Converts Google Maps tile coordinates into Web Mercator bounding boxes in meters, for the URL
 * tile providers built on this class.
 */
package com.zalvozo.nsdmaweather.map;

import com.google.android.gms.maps.model.UrlTileProvider;

public abstract class BoundingBoxTile extends UrlTileProvider {
    // Web Mercator world extent in meters
    private static final double[] WORLD_BOUNDS = new double[]{-20037508.34789244, 20037508.34789244};

    public BoundingBoxTile(int width, int height, String layerType) {
        super(width, height);
    }

    // Returns {minX, maxX, minY, maxY} of the tile
    protected double[] getBoundingBox(int x, int y, int zoom) {
        // Each axis holds 2^zoom tiles. At zoom 1, tile x=0, y=0 spans minx -20037508.34 to maxx
        // 0. Because rows count down from the top edge, it also spans miny 0 to maxy 20037508.34.
        double tileSize = WORLD_BOUNDS[1] * 2.0D / Math.pow(2.0D, (double)(zoom));
        System.out.println("getBoundingBox tileSize "+tileSize);
        double minx = WORLD_BOUNDS[0] + (double)x * tileSize;
        double maxx = WORLD_BOUNDS[0] + (double)(x + 1) * tileSize;
        double miny = WORLD_BOUNDS[1] - (double)(y + 1) * tileSize;
        double maxy = WORLD_BOUNDS[1] - (double)y * tileSize;
        double[] bbox = new double[]{minx, maxx, miny, maxy};
        return bbox;
    }
}
