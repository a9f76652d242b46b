package com.baidu.lbsapi.panoramaview;

/** Stand-in for the Baidu panorama SDK's marker tap listener. */
public interface OnTabMarkListener {
    void onTab();
}
