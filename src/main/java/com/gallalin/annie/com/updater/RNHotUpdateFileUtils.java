/*
 * deleteDirs removes a tree depth-first; copyAssetsToBase streams a zip from assets entry by entry
 * into RN_BASE; copy is the buffer loop that UpdateManager also uses to read files.
 */
package com.gallalin.annie.com.updater;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File work of the hot update: wiping the RN folder and unzipping the packaged bundles.
 */
public class RNHotUpdateFileUtils {
    private static final String TAG = "RNHotUpdateFileUtils";

    public static void deleteDirs(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children because File.delete removes only empty directories.
        file.delete();
    }

    /**
     * Unzips the asset into FilePaths.RN_BASE, replacing files already there.
     */
    public static void copyAssetsToBase(String assetName, Context context) {
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetName))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Entry names are joined to RN_BASE as given, so "img/logo.png" lands at
                // RN_BASE/img/logo.png.
                File file = new File(FilePaths.RN_BASE, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A zip may list a file before its folder or leave folder entries out, so parents
                // are made for each file.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // ZipInputStream reports end at the close of the current entry, so copy writes
                    // just this entry and the zip stays open for the next one.
                    copy(zip, out);
                }
            }
        } catch (IOException e) {
            // An error stops the unzip where it is; files already written stay.
            Log.e(TAG, "copyAssetsToBase: " + assetName, e);
        }
    }

    /**
     * Copies in 8 KB chunks until end of stream; neither stream is closed here.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
