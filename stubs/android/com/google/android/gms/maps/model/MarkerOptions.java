// Stand-in for play-services-maps 17.0.0 model.MarkerOptions.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng latlng) {
        position = latlng;
        return this;
    }

    // The stand-in draws no marker, so the anchor is dropped.
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public LatLng getPosition() { return position; }
}
