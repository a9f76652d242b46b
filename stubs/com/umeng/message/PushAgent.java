package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * Stand-in for Umeng push (its servers can't be had): registration answers, on the main thread,
 * with a device token made on this device from the package and ANDROID_ID.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                String id = context.getPackageName() + Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
                StringBuilder token = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(id.getBytes("UTF-8"))) {
                    token.append(String.format("%02x", b));
                }
                callback.onSuccess(token.toString());
            } catch (Exception e) {
                callback.onFailure("-1", e.getMessage());
            }
        });
    }
}
