package com.gallalin.annie.com;

import java.io.File;

/**
 * Robolectric starts this in place of MainApplication (its "Test" prefix): a device gives the app
 * a native library folder, which SoLoader reads at start, and Robolectric's host gives none.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        File libs = new File(getFilesDir().getParentFile(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
