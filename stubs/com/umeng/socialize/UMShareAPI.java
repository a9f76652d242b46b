package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng share's UMShareAPI: asks PackageManager whether a platform's app is
 * installed, hands sign-in and sharing to that app by an Intent, and delivers the app's answer
 * from onActivityResult (RESULT_OK: done, else cancelled).
 */
public class UMShareAPI {
    public static final int REQUEST_CODE = 10103;
    private static UMShareAPI instance;
    private SHARE_MEDIA pendingPlatform;
    private UMAuthListener pendingAuth;
    private UMShareListener pendingShare;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (platform == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        int action = UMAuthListener.ACTION_GET_PROFILE;
        if (!isInstall(activity, platform)) {
            listener.onError(platform, action, new Throwable("未安装该软件"));
            return;
        }
        listener.onStart(platform);
        String pkg = platform.getPackageName();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        // Unlike Umeng, which signs in through the platform's SDK and answers with profile fields,
        // this only starts the app's launch activity, falling back to an ACTION_MAIN intent for
        // the package.
        if (!handOver(activity, platform, intent != null ? intent : new Intent(Intent.ACTION_MAIN).setPackage(pkg), listener, null)) {
            listener.onError(platform, action, new Throwable("无法打开该软件"));
        }
    }

    /** Starts the platform app for a result; its answer is kept pending for onActivityResult. */
    boolean handOver(Activity activity, SHARE_MEDIA platform, Intent intent, UMAuthListener auth, UMShareListener share) {
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        pendingPlatform = platform;
        pendingAuth = auth;
        pendingShare = share;
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingPlatform == null) {
            return;
        }
        SHARE_MEDIA platform = pendingPlatform;
        UMAuthListener auth = pendingAuth;
        UMShareListener share = pendingShare;
        pendingPlatform = null;
        pendingAuth = null;
        pendingShare = null;
        boolean ok = resultCode == Activity.RESULT_OK;
        if (auth != null) {
            if (ok) {
                Map<String, String> map = new HashMap<>();
                Bundle extras = data == null ? null : data.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        // The map holds whatever extras the app sent back, turned into strings,
                        // not Umeng's profile keys.
                        map.put(key, String.valueOf(extras.get(key)));
                    }
                }
                auth.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, map);
            } else {
                auth.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
            }
        } else if (ok) {
            share.onResult(platform);
        } else {
            share.onCancel(platform);
        }
    }
}
