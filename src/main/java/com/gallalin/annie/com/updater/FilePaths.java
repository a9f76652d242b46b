package com.gallalin.annie.com.updater;

import com.gallalin.annie.com.MainApplication;

/**
 * Where the RN bundles live: base/ holds the packaged bundles unzipped from bundle.zip, new/ the
 * bundle made by applying a downloaded patch to the base one.
 */
public class FilePaths {
    public static final String RN = MainApplication.getApplication().getFilesDir().getAbsolutePath() + "/RN";
    public static final String RN_BASE = RN + "/base";
    public static final String RN_BASE_INDEX = RN_BASE + "/index.android.bundle";
    public static final String RN_MAJIA_INDEX = RN_BASE + "/majia.android.bundle";
    public static final String RN_NEW_INDEX = RN + "/new/index.android.bundle";
    public static final String RN_PATCH = RN + "/bundle.patch";
}
