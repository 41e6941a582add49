// Stand-in for play-services-maps 17.0.0 model.GroundOverlay.
package com.google.android.gms.maps.model;

public final class GroundOverlay {
    private boolean visible = true;

    // Stand-in only: the map builds overlays from its addGroundOverlay options.
    public GroundOverlay(GroundOverlayOptions options) {
    }

    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    // The stand-in draws nothing, so the drawing order is dropped.
    public void setZIndex(float zIndex) {}
}
