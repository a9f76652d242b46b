package com.baidu.mapapi.map;

import android.content.Context;

/** Stand-in for the Baidu map SDK's TextureMapView: the same plain map view as MapView. */
public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }
}
