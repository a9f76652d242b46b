package com.baidu.lbsapi;

import android.content.Context;

/**
 * Stand-in for the Baidu panorama SDK's BMapManager. The key check needs Baidu's servers and a
 * key, and neither is here: init reports the key check's state for a missing key (101, no AK).
 */
public class BMapManager {
    private static final int PERMISSION_NO_KEY = 101;

    public BMapManager(Context context) {
    }

    /** Reports the failed key check to the listener and returns true: the engine itself started. */
    public boolean init(MKGeneralListener listener) {
        if (listener != null) {
            listener.onGetPermissionState(PERMISSION_NO_KEY);
        }
        return true;
    }
}
