// Stand-in for play-services-maps 17.0.0 model.GroundOverlay.
package com.google.android.gms.maps.model;

public final class GroundOverlay {
    private final LatLngBounds bounds;
    private boolean visible = true;
    private float zIndex;

    // Stand-in only: the map builds overlays from its addGroundOverlay options.
    public GroundOverlay(GroundOverlayOptions options) {
        bounds = options.getBounds();
    }

    public LatLngBounds getBounds() { return bounds; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public float getZIndex() { return zIndex; }
}
