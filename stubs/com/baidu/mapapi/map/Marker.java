package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's Marker, made from MarkerOptions. */
public final class Marker extends Overlay {
    /**
     * These are fixed at creation, though the SDK's Marker can also be moved with setPosition.
     */
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final Bundle extraInfo;

    Marker(LatLng position, String title, BitmapDescriptor icon, Bundle extraInfo) {
        this.position = position;
        this.title = title;
        this.icon = icon;
        this.extraInfo = extraInfo;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public BitmapDescriptor getIcon() { return icon; }
    public Bundle getExtraInfo() { return extraInfo; }
}
