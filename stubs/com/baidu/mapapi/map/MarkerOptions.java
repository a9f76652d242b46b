package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's MarkerOptions (fluent). Dragging and scaling are not modelled. */
public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private Bundle extraInfo;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions extraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; return this; }
    /**
     * Ignored, as are scaleX and scaleY, whereas the Baidu SDK lets the user drag the marker and
     * scales its icon.
     */
    public MarkerOptions draggable(boolean draggable) { return this; }
    public MarkerOptions scaleX(float scale) { return this; }
    public MarkerOptions scaleY(float scale) { return this; }

    @Override
    Overlay build() {
        return new Marker(position, title, icon, extraInfo);
    }
}
