// Stand-in for play-services-maps 17.0.0 model.Marker.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private BitmapDescriptor icon;

    // Stand-in only: the map builds markers from its addMarker options.
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
    }

    public LatLng getPosition() { return position; }
    public void setIcon(BitmapDescriptor iconDescriptor) { icon = iconDescriptor; }

    public void remove() {
        map.markers.remove(this);
    }
}
