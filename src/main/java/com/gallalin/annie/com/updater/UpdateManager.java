/*
 * initInfo hands the init reply or error to its callback; downLoadPtch runs update on a new thread
 * and posts progress and the outcome to the main thread. update is a fixed chain: download to
 * RN_PATCH, check its MD5, bsdiff-patch the base bundle in memory, check the result's MD5, then
 * write RN_NEW_INDEX. A failed step returns false before RN_NEW_INDEX is opened, so the earlier
 * new bundle stays as it was.
 */
package com.gallalin.annie.com.updater;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gallalin.annie.com.api.Api;
import com.gallalin.annie.com.bean.HttpResult;
import com.gallalin.annie.com.bean.InitData;
import com.gallalin.annie.com.utils.NetReqObserver;
import com.gallalin.annie.com.utils.RetrofitUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import io.sigpipe.jbsdiff.Patch;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the backend for the init info, and downloads and applies RN bundle patches.
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";
    private static UpdateManager updateManager;
    /**
     * One client shared by every patch download.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized so threads calling at once still get one instance and one client.
     */
    public static synchronized UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    public void initInfo(final InitCallBack callBack) {
        RetrofitUtil.newObserver(Api.Wrapper.getInitInfo(), new NetReqObserver<HttpResult<InitData>>() {
            @Override
            public void onSuccess(HttpResult<InitData> initDataHttpResult) {
                callBack.onSuccess(initDataHttpResult);
            }

            @Override
            public void onError(Throwable e) {
                // super logs the error before the callback hears of it.
                super.onError(e);
                callBack.onError(e);
            }
        });
    }

    /**
     * Downloads the patch on a background thread, then patches the base bundle into RN_NEW_INDEX.
     * The new bundle is written only when the patch and the result match their MD5 hashes.
     */
    public void downLoadPtch(final String patchUrl, final String patchHash, final String bundleHash, final DowloadCallback callback) {
        // Every callback is posted through this main-looper handler, so callers may touch views in
        // them.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean success = false;
            try {
                // Any exception, from network, file or patch work, is treated as failure instead
                // of ending the thread.
                success = update(patchUrl, patchHash, bundleHash, callback, handler);
            } catch (Exception e) {
                Log.e(TAG, "downLoadPtch: " + patchUrl, e);
            }
            final boolean result = success;
            // Posts through one handler run in order, so onEnd comes after every onProgress from
            // this download.
            handler.post(() -> callback.onEnd(result));
        }).start();
    }

    private boolean update(String patchUrl, String patchHash, String bundleHash, DowloadCallback callback, Handler handler) throws Exception {
        File patchFile = new File(FilePaths.RN_PATCH);
        // Creates the RN folder on first use; does nothing when it exists.
        patchFile.getParentFile().mkdirs();
        try (Response response = client.newCall(new Request.Builder().url(patchUrl).build()).execute()) {
            // A reply that is not 2xx fails before the patch file is opened.
            if (!response.isSuccessful()) {
                return false;
            }
            // The patch file is rewritten from the start on each download.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(patchFile)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                    // Copied to a final local for the lambda; each read posts the running total,
                    // e.g. 8192 then 16384 when reads fill the buffer.
                    final long size = total;
                    handler.post(() -> callback.onProgress(size));
                }
            }
        }
        byte[] patch = read(patchFile);
        // Case-insensitive, so an upper-case hex hash also matches the lower-case one md5 returns.
        if (!md5(patch).equalsIgnoreCase(patchHash)) {
            return false;
        }
        ByteArrayOutputStream bundle = new ByteArrayOutputStream();
        // RN_BASE_INDEX must already exist; if it is missing, read throws and the update fails.
        Patch.patch(read(new File(FilePaths.RN_BASE_INDEX)), patch, bundle);
        // Checking the output as well catches a patch built against a different base bundle.
        if (!md5(bundle.toByteArray()).equalsIgnoreCase(bundleHash)) {
            return false;
        }
        File newIndex = new File(FilePaths.RN_NEW_INDEX);
        newIndex.getParentFile().mkdirs();
        // Reached only after both checks pass; until here the whole bundle is held in memory.
        try (OutputStream out = new FileOutputStream(newIndex)) {
            bundle.writeTo(out);
        }
        return true;
    }

    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            RNHotUpdateFileUtils.copy(in, out);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
        // BigInteger(1, ...) reads the digest as positive, and %032x pads to 32 hex digits, so a
        // digest starting with byte 0x0f keeps its leading zero.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
