// Stand-in for play-services-maps 17.0.0 model.GroundOverlayOptions.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    // The stand-in draws no overlay, so its image and place are dropped.
    public GroundOverlayOptions image(BitmapDescriptor imageDescriptor) {
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        return this;
    }
}
