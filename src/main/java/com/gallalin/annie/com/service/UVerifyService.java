/*
 * init must run before verifyToken; it builds one helper whose listener sends every token result
 * through answer to the callback saved by the latest verifyToken call.
 */
package com.gallalin.annie.com.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;

import java.lang.ref.WeakReference;

/**
 * One-key login for JS: verifyToken answers the callback once, with (200, token) or
 * (500, reason).
 */
public class UVerifyService {
    private static Application application;
    private static UMVerifyHelper helper;
    /**
     * Weak so it does not keep a finished activity alive; once cleared, verifyToken falls back to
     * the application context.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static Callback callback;

    public static void init(Application app) {
        application = app;
        helper = new UMVerifyHelper(new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String token) {
                answer(200, token);
            }

            @Override
            public void onTokenFailed(String message) {
                answer(500, message);
            }
        });
    }

    public static void initWithAct(Activity act) {
        activity = new WeakReference<>(act);
    }

    public static void verifyToken(Callback cb) {
        if (helper == null) {
            // Without init there is no helper, so the caller is answered at once with 500.
            cb.invoke(500, "一键登录未初始化");
            return;
        }
        // A second call before the first is answered replaces this, so only the newest caller
        // hears the result.
        callback = cb;
        Context context = activity.get();
        helper.getLoginToken(context != null ? context : application);
    }

    private static void answer(int code, String message) {
        // Cleared before invoking, so a repeated SDK result finds null and is dropped; a React
        // Native callback may be invoked only once.
        Callback cb = callback;
        callback = null;
        if (cb != null) {
            cb.invoke(code, message);
        }
    }
}
