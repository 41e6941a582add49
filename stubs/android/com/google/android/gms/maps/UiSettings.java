// Stand-in for play-services-maps 17.0.0 UiSettings: keeps the flags of the built-in controls.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbar = true, zoomControls, compass = true, myLocationButton = true;

    UiSettings() {}

    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public boolean isCompassEnabled() { return compass; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
}
