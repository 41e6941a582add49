// Stand-in for play-services-maps 17.0.0 CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Works before MapsInitializer runs, while the library throws then.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, 1f);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, -1f);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
