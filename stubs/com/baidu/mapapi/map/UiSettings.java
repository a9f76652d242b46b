package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's UiSettings: nothing is drawn, so the compass is not either. */
public class UiSettings {
    public void setCompassEnabled(boolean enabled) { }
}
