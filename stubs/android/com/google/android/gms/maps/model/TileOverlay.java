// Stand-in for play-services-maps 17.0.0 model.TileOverlay.
package com.google.android.gms.maps.model;

public final class TileOverlay {
    private final TileProvider tileProvider;
    private boolean visible = true;

    // Stand-in only: the map builds overlays from its addTileOverlay options.
    public TileOverlay(TileOverlayOptions options) {
        tileProvider = options.getTileProvider();
    }

    // Stand-in only: where the map would get this overlay's tiles.
    public TileProvider getTileProvider() { return tileProvider; }

    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    // The stand-in draws nothing, so the drawing order is dropped.
    public void setZIndex(float zIndex) {}
}
