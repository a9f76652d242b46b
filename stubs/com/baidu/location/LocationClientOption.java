package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption. The scan span, address, place
 * description and GPS settings are used; the rest are accepted and have no effect here.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    int scanSpan;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    boolean openGps;

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIsNeedAddress(boolean need) { isNeedAddress = need; }
    public void setIsNeedLocationDescribe(boolean need) { isNeedLocationDescribe = need; }
    public void setOpenGps(boolean open) { openGps = open; }

    public void setLocationMode(LocationMode mode) { }
    public void setCoorType(String coorType) { }
    public void setNeedDeviceDirect(boolean need) { }
    public void setLocationNotify(boolean notify) { }
    public void setIgnoreKillProcess(boolean ignore) { }
    public void setIsNeedLocationPoiList(boolean need) { }
    public void SetIgnoreCacheException(boolean ignore) { }
    public void setIsNeedAltitude(boolean need) { }
}
