// Stand-in for play-services-maps 17.0.0 UiSettings: the stand-in map draws no built-in controls, so the flags are taken and dropped.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {}

    public void setMapToolbarEnabled(boolean enabled) {}
    public void setZoomControlsEnabled(boolean enabled) {}
    public void setCompassEnabled(boolean enabled) {}
    public void setMyLocationButtonEnabled(boolean enabled) {}
}
