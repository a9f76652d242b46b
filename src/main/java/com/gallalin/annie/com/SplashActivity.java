/*
 * Launch screen that only lets the user into MainActivity after runtime permissions and a startup
 * check against the server. Once permissions are granted, checkUpdate clears the hot-update
 * directory on the first run, passes the packaged bundle.zip to
 * RNHotUpdateFileUtils.copyAssetsToBase, and asks UpdateManager for init data, which it stores on
 * the application object. If the server's patch version is newer than the one recorded in
 * preferences, a DownLoadPop shows download progress, and the new version is recorded only when
 * the download succeeds. Every outcome of the init request ends in goNormal, including errors and
 * non-200 codes; goNormal opens MainActivity and closes this screen.
 */
package com.gallalin.annie.com;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.message.PushAgent;
import com.gallalin.annie.com.bean.HttpResult;
import com.gallalin.annie.com.bean.InitData;
import com.gallalin.annie.com.constants.Keys;
import com.gallalin.annie.com.helper.PermissionHelper;
import com.gallalin.annie.com.helper.PermissionListener;
import com.gallalin.annie.com.helper.SystemHelper;
import com.gallalin.annie.com.updater.DowloadCallback;
import com.gallalin.annie.com.updater.FilePaths;
import com.gallalin.annie.com.updater.InitCallBack;
import com.gallalin.annie.com.updater.RNHotUpdateFileUtils;
import com.gallalin.annie.com.updater.UpdateManager;
import com.gallalin.annie.com.utils.PrefsUtils;

import java.math.BigDecimal;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    private PermissionHelper permissionHelper;
    private DownLoadPop downLoadPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // Permissions come first: the update check starts only from checkPermission, either
        // directly or after the helper reports that all permissions are granted.
        checkPermission();
        // Tells the push agent that the app has started, each time this screen is created.
        PushAgent.getInstance(SplashActivity.this).onAppStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    /**
     * When the activity started with request code 10099 returns, the permission check runs again,
     * so the flow continues if the user granted the permissions there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回时重新检测权限
        if (requestCode == 10099) {
            checkPermission();
        }
    }

    /**
     * Opens MainActivity without any isMaJia extra; otherwise it behaves the same as goNormal.
     */
    private void goDevelopment() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Same as goNormal, but passes isMaJia as true.
     */
    private void goMaJia() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isMaJia", true);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Opens MainActivity with isMaJia false and turns off the transition animation. It then
     * finishes the splash so that Back does not return to it.
     */
    private void goNormal() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isMaJia", false);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The helper is created lazily and kept, so a repeated check, such as the one after
     * onActivityResult, reuses the same helper and listener instead of making new ones.
     */
    private void checkPermission() {
        if (PermissionHelper.havePermissions()) {
            checkUpdate();
        } else {
            if (permissionHelper == null) {
                permissionHelper = new PermissionHelper(this, new PermissionListener() {
                    @Override
                    public void allGranted() {
                        checkUpdate();
                    }
                });
            }
            permissionHelper.requestPermission();
        }
    }

    private void checkUpdate() {
        Log.d(TAG, "checkUpdate: ");

        String appVersion = PrefsUtils.getString(SplashActivity.this, Keys.APP_VERSION_KEY, null);
        // A missing app version key marks a first run with this storage. The hot-update directory
        // is deleted, a marker value is written so this block runs only once, and the RN version
        // key is removed so the stored patch version falls back to 1 below.
        if (appVersion == null) {
            RNHotUpdateFileUtils.deleteDirs(FilePaths.RN);
            PrefsUtils.putString(SplashActivity.this, Keys.APP_VERSION_KEY, "app");
            PrefsUtils.removeKey(SplashActivity.this, Keys.RN_VERSION_KEY);
        }

        // Runs before the init request, so the packaged bundle.zip is handled before any path
        // opens MainActivity without a download.
        RNHotUpdateFileUtils.copyAssetsToBase("bundle.zip", this);
        UpdateManager.getUpdateManager().initInfo(new InitCallBack() {
            @Override
            public void onSuccess(HttpResult<InitData> initDataHttpResult) {
                // Only code 200 counts as success. Any other code is passed to onError with the
                // server message, which also just opens MainActivity.
                if (initDataHttpResult.getCode() == 200) {
                    //请求成功
                    InitData initData = initDataHttpResult.getData();
                    // Stored on the application object so other screens can read the same init
                    // data.
                    MainApplication.getApplication().initData = initData;
                    int appVersion = initData.getAndroidAppVersion().get("version").getAsInt();
                    int appUpdateType = initData.getAndroidAppVersion().get("updateType").getAsInt();
                    // Compares the installed version code with the server's, and only updateType 2
                    // skips the patch check. Example: installed 5 and server 6 with type 2 goes
                    // straight to goNormal, while type 1 falls through to the patch check.
                    if (SystemHelper.getVersionCode() < appVersion) {
                        //app版本低于服务端版本
                        if (appUpdateType == 2) {
                            goNormal();
                            return;
                        }
                    }

                    // The patch version is stored as a string and defaults to 1, so with nothing
                    // stored, any server patch version of 2 or more triggers a download. Example:
                    // stored "3" with server 4 downloads, and server 3 does not.
                    int rnVersion = Integer.valueOf(PrefsUtils.getString(SplashActivity.this, Keys.RN_VERSION_KEY, "1"));
                    int serverRnVersion = initData.getAndroidPatchVersion().get("version").getAsInt();
                    if (rnVersion < serverRnVersion) {
                        //需要更新
                        downLoadPop = new DownLoadPop(SplashActivity.this);
                        downLoadPop.showPopupWindow();
                        String patchUrl = initData.getAndroidPatchVersion().get("patchUrl").getAsString();
                        String patchHash = initData.getAndroidPatchVersion().get("patchHash").getAsString();
                        String bundleHash = initData.getAndroidPatchVersion().get("bundleHash").getAsString();
                        // The server-reported patch size is the denominator of the progress
                        // percentage below.
                        long totalSize = initData.getAndroidPatchVersion().get("patchFileSize").getAsLong();
                        UpdateManager.getUpdateManager().downLoadPtch(patchUrl, patchHash, bundleHash, new DowloadCallback() {
                            @Override
                            public void onProgress(long size) {
                                // Progress updates only change the popup while it is showing.
                                if (downLoadPop.isShowing()) {
                                    // The percentage is rounded half up to two decimals. For
                                    // example, 1 of 3 bytes gives 33.333…, which becomes 33.33,
                                    // and 1536 of 2048 gives 75.0.
                                    BigDecimal decimal = new BigDecimal((size * 100.0) / totalSize).setScale(2, BigDecimal.ROUND_HALF_UP);
                                    float progress = decimal.floatValue();
                                    if (progress < 100) {
                                        downLoadPop.tv_title.setText("初始化  (" + progress + "%)");
                                    } else {
                                        downLoadPop.tv_title.setText("初始化完成,解压中...");
                                    }
                                    downLoadPop.round_flikerbar.setProgress(progress);
                                    // Reaching exactly the full size switches the title to the
                                    // unpacking message and finishes the progress bar.
                                    if (size == totalSize) {
                                        downLoadPop.tv_title.setText("初始化完成,解压中...");
                                        downLoadPop.round_flikerbar.finishLoad();
                                    }
                                }
                            }

                            // The popup is dismissed and MainActivity is opened whether or not the
                            // download succeeded. Only success records the server patch version,
                            // so after a failure the versions still differ and the next launch
                            // downloads again.
                            @Override
                            public void onEnd(boolean success) {
                                downLoadPop.dismiss();
                                if (success) {
                                    PrefsUtils.putString(SplashActivity.this, Keys.RN_VERSION_KEY, String.valueOf(serverRnVersion));
                                }
                                goNormal();
                            }
                        });
                    } else {
                        goNormal();
                    }
                } else {
                    onError(new Error(initDataHttpResult.getMsg()));
                }
            }

            // A failed init request falls back to opening MainActivity with the local bundle and
            // no update.
            @Override
            public void onError(Throwable e) {
                //使用本地的bundle
                goNormal();
            }
        });
    }
}
