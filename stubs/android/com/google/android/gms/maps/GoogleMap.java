// Stand-in for play-services-maps 17.0.0 GoogleMap: keeps the camera, settings and map objects, renders nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f, minZoom = 2f;
    private static final float MAX_ZOOM = 21f;
    private LatLngBounds cameraBounds;
    private MapStyleOptions mapStyle;
    private OnMapClickListener clickListener;
    private final UiSettings uiSettings = new UiSettings();
    // Stand-in only: what was added, for tests to look at (the real map draws these instead).
    public final List<Marker> markers = new ArrayList<>();
    public final List<TileOverlay> tileOverlays = new ArrayList<>();
    public final List<GroundOverlay> groundOverlays = new ArrayList<>();

    public GoogleMap() {}

    public final void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
            zoom = update.zoom;
        } else {
            zoom += update.zoom;
        }
        clampCamera();
    }

    /**
     * Applies the update at once, just as moveCamera does, whereas the real map animates the
     * camera over time, so its position reaches the target only when the animation ends.
     */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0f, 0f);
    }

    public final void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
        clampCamera();
    }

    public final void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        cameraBounds = bounds;
        clampCamera();
    }

    private void clampCamera() {
        zoom = Math.max(minZoom, Math.min(MAX_ZOOM, zoom));
        if (cameraBounds != null && !cameraBounds.contains(target)) {
            target = new LatLng(
                    Math.max(cameraBounds.southwest.latitude, Math.min(cameraBounds.northeast.latitude, target.latitude)),
                    Math.max(cameraBounds.southwest.longitude, Math.min(cameraBounds.northeast.longitude, target.longitude)));
        }
    }

    /**
     * Always reports success without parsing the JSON, while the real map returns false when the
     * style cannot be parsed.
     */
    public final boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    // Stand-in only.
    public final MapStyleOptions getMapStyle() { return mapStyle; }

    // The stand-in draws no location dot.
    public final void setMyLocationEnabled(boolean enabled) {}
    public final UiSettings getUiSettings() { return uiSettings; }

    public final void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }

    // Stand-in only: a tap on the map at latLng.
    public final void performClick(LatLng latLng) {
        if (clickListener != null) clickListener.onMapClick(latLng);
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public final TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options);
        tileOverlays.add(overlay);
        return overlay;
    }

    public final GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options);
        groundOverlays.add(overlay);
        return overlay;
    }
}
