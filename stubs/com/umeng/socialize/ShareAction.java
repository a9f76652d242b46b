package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng share's ShareAction: share() sends the page to the platform's app with an
 * ACTION_SEND Intent (answer through UMShareAPI.onActivityResult); open() shows the share board,
 * a dialog listing the display list.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** Takes a UMWeb or a UMMin. */
    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    /**
     * Umeng's SDK shares through each platform's own SDK. This stub instead only checks that the
     * app is installed and hands it a plain-text Intent, so the platform gets just the title and
     * URL, without the page's thumbnail or description.
     */
    public void share() {
        UMShareAPI api = UMShareAPI.get(activity);
        if (!api.isInstall(activity, platform)) {
            listener.onError(platform, new Throwable("未安装该软件"));
            return;
        }
        listener.onStart(platform);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setPackage(platform.getPackageName())
                .putExtra(Intent.EXTRA_SUBJECT, media.getTitle())
                .putExtra(Intent.EXTRA_TEXT, media.getUrl());
        if (media instanceof UMMin) {
            intent.putExtra("path", ((UMMin) media).getPath()).putExtra("userName", ((UMMin) media).getUserName());
        }
        if (!api.handOver(activity, platform, intent, null, listener)) {
            listener.onError(platform, new Throwable("无法打开该软件"));
        }
    }

    /** Picking a platform shares to it as share() does; cancelling the board calls onCancel(null). */
    public void open() {
        final List<SHARE_MEDIA> shown = new ArrayList<>();
        for (SHARE_MEDIA p : displayList) {
            if (p != null) {
                shown.add(p);
            }
        }
        String[] labels = new String[shown.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = shown.get(i).getLabel();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, (dialog, which) -> {
                    platform = shown.get(which);
                    share();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> listener.onCancel(null))
                .show();
    }
}
