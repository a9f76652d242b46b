/*
 * Passes userId and usersig to TUIKit.login and turns its asynchronous success or failure into a
 * single call of the JS callback.
 */
package com.gallalin.annie.com.service;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

/**
 * IM login for the JS side: the outcome goes to the JS callback as (code, message), 200 on success.
 */
public class TMKitSevice {
    private static final String TAG = TMKitSevice.class.getSimpleName();

    public static void LonginTM(String userId, String usersig, final Callback callback, ReactContext reactContext) {
        TUIKit.login(userId, usersig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Success always reports 200 with a fixed message; the data object from the kit is
                // dropped.
                callback.invoke(200, "登录成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "登录失败 " + module + " " + errCode + " " + errMsg);
                // A failure forwards the kit's own code and message, so JS tells it apart from
                // success only by the code not being 200; the module name is only logged.
                callback.invoke(errCode, errMsg);
            }
        });
    }
}
