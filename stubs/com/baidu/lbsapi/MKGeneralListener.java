package com.baidu.lbsapi;

/** Stand-in for the Baidu panorama SDK's general listener. */
public interface MKGeneralListener {
    void onGetPermissionState(int error);
}
