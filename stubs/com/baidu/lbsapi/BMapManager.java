package com.baidu.lbsapi;

import android.content.Context;

/** Stand-in for the Baidu panorama SDK's BMapManager: there is no key to check, so init always succeeds. */
public class BMapManager {
    public BMapManager(Context context) {
    }

    /** Reports permission state 0 (authorised) to the listener and returns true. */
    public boolean init(MKGeneralListener listener) {
        if (listener != null) {
            listener.onGetPermissionState(0);
        }
        return true;
    }
}
