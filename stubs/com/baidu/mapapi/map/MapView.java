package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

/** Stand-in for the Baidu map SDK's MapView: a plain View holding its BaiduMap; nothing is drawn. */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private boolean scaleControlShown;
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        super(context);
    }

    public BaiduMap getMap() { return map; }
    public void showScaleControl(boolean show) { scaleControlShown = show; }
    public void showZoomControls(boolean show) { zoomControlsShown = show; }
    public boolean isScaleControlShown() { return scaleControlShown; }
    public boolean isZoomControlsShown() { return zoomControlsShown; }
}
