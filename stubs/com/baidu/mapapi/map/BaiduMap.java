package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: keeps overlays, status and listeners in memory.
 * tapMarker and pinchZoomTo play the user's gestures.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;
    /** Size used for the bounds while the view has not been laid out. */
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1920;

    private final View view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    BaiduMap(View view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    public MapStatus getMapStatus() {
        int w = view.getWidth() > 0 ? view.getWidth() : DEFAULT_WIDTH;
        int h = view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT;
        double degreesPerPixel = 360 / (256 * Math.pow(2, zoom));
        double halfLon = w * degreesPerPixel / 2;
        double halfLat = h * degreesPerPixel * Math.cos(Math.toRadians(target.latitude)) / 2;
        LatLngBounds bound = new LatLngBounds(new LatLng(target.latitude - halfLat, target.longitude - halfLon),
                new LatLng(target.latitude + halfLat, target.longitude + halfLon));
        return new MapStatus(target, zoom, bound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Applies the change at once, with the same listener calls as setMapStatus, unlike the Baidu
     * SDK, which animates the move over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    private void apply(MapStatusUpdate update, int reason) {
        MapStatus before = getMapStatus();
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        OnMapStatusChangeListener l = mapStatusChangeListener;
        if (l != null) {
            l.onMapStatusChangeStart(before);
            l.onMapStatusChangeStart(before, reason);
            MapStatus after = getMapStatus();
            l.onMapStatusChange(after);
            l.onMapStatusChangeFinish(after);
        }
    }

    /** The user taps a marker shown on the map. */
    public boolean tapMarker(Marker marker) {
        if (!overlays.contains(marker)) {
            throw new IllegalStateException("marker is not on the map");
        }
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** The user pinches the map to the given zoom level. */
    public void pinchZoomTo(float zoom) {
        apply(MapStatusUpdateFactory.zoomTo(zoom), OnMapStatusChangeListener.REASON_GESTURE);
    }

    public float getMaxZoomLevel() { return MAX_ZOOM; }
    public float getMinZoomLevel() { return MIN_ZOOM; }
    /**
     * Ignored in this stub, unlike the Baidu SDK, where the map type switches between normal,
     * satellite and blank tiles.
     */
    public void setMapType(int mapType) { }
    /**
     * This and setMyLocationData are ignored here, so no location layer is kept, whereas the Baidu
     * SDK draws the user's position from that data once this is enabled.
     */
    public void setMyLocationEnabled(boolean enabled) { }
    public void setMyLocationData(MyLocationData data) { }
    public UiSettings getUiSettings() { return uiSettings; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { mapStatusChangeListener = listener; }
}
