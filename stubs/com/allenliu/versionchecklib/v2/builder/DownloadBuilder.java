package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

/** Stand-in for AllenVersionChecker v2's DownloadBuilder: keeps the options and shows the app's custom update dialog. */
public class DownloadBuilder {

    private final UIData uiData;
    private boolean showNotification;
    private boolean showDownloadingDialog;
    private boolean showDownloadFailDialog;
    private CustomVersionDialogListener customVersionDialogListener;
    private Dialog dialog;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setShowNotification(boolean show) {
        showNotification = show;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        showDownloadingDialog = show;
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean show) {
        showDownloadFailDialog = show;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    /** Builds the custom dialog through the listener, titles it from UIData and shows it. */
    public void executeMission(Context context) {
        dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        dialog.setTitle(uiData.getTitle());
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
