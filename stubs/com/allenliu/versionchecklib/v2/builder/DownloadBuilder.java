package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for AllenVersionChecker v2's DownloadBuilder: shows the app's custom update dialog and
 * binds its commit and cancel views. Commit downloads the APK at the download URL into the app's
 * cache and hands it to Android's package installer; cancel dismisses. A dialog without a cancel
 * view is a forced one and stays up. The notification and dialog options have no effect here.
 */
public class DownloadBuilder {

    private final UIData uiData;
    private CustomVersionDialogListener customVersionDialogListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setShowNotification(boolean show) {
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean show) {
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    /** Builds the custom dialog through the listener, binds its buttons by the library's ids and shows it. */
    public void executeMission(Context context) {
        Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        View cancel = dialog.findViewById(id(context, "versionchecklib_version_dialog_cancel"));
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.findViewById(id(context, "versionchecklib_version_dialog_commit")).setOnClickListener(v -> {
            if (cancel != null) {
                dialog.dismiss();
            }
            download(context.getApplicationContext());
        });
        dialog.show();
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private void download(Context context) {
        File apk = new File(context.getCacheDir(), "versionchecklib/update.apk");
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(uiData.getDownloadUrl()).openStream()) {
                apk.getParentFile().mkdirs();
                Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                return;
            }
            main.post(() -> {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".versionProvider", apk);
                context.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            });
        }).start();
    }
}
