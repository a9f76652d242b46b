package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.umeng.umverify.listener.UMTokenResultListener;

/**
 * Stand-in for Umeng one-key login: the carrier's sign-in gateway can't be reached here, so every
 * token request fails, on the main thread, with the reason.
 */
public class UMVerifyHelper {
    private final UMTokenResultListener listener;

    public UMVerifyHelper(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void getLoginToken(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String reason = tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY
                ? "未检测到SIM卡，无法一键登录" : "无法连接运营商认证服务";
        new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed(reason));
    }
}
