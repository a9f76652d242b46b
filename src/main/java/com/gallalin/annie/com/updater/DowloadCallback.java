package com.gallalin.annie.com.updater;

/**
 * Patch download progress (bytes so far) and outcome, on the main thread.
 */
public interface DowloadCallback {
    void onProgress(long size);

    void onEnd(boolean success);
}
