package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's Overlay: something shown on a BaiduMap until removed. */
public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    public boolean isRemoved() {
        return map == null;
    }
}
