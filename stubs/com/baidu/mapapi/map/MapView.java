package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

/** Stand-in for the Baidu map SDK's MapView: a plain View holding its BaiduMap; nothing is drawn. */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public BaiduMap getMap() { return map; }
    public void showScaleControl(boolean show) { }
    public void showZoomControls(boolean show) { }
}
