/*
 * Initialises process-wide services at startup and holds shared app state. onCreate runs
 * environment config, third-party SDK setup, map SDK init and map engine manager init only in the
 * main process, which is found by matching this pid's process name against the package name. Push
 * setup runs in every process. The static instance from getApplication is set only in the
 * main-process branch, and other classes read and write initData, the last location and the
 * MainActivity reference through it.
 */
package com.gallalin.annie.com;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.gallalin.annie.com.bean.InitData;
import com.gallalin.annie.com.config.EnvConfig;
import com.gallalin.annie.com.helper.ApplicationHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class MainApplication  extends Application {
    private static final String TAG = "MainApplication";

    /**
     * Null until set outside this class; MainActivity.appUpdate skips the update check while it is
     * null.
     */
    public InitData initData = null;
    /**
     * Stays null in non-main processes, so getApplication returns null there.
     */
    private static MainApplication mainApplication = null;
    private BDLocation mlocation;

    public BMapManager mBMapManager = null;

    /**
     * Held weakly so the application does not keep a destroyed activity alive; callers must handle
     * get() returning null.
     */
    public WeakReference<MainActivity> mainActivity;

    public BDLocation getMlocation() {
        return mlocation;
    }

    public void setMlocation(BDLocation mlocation) {
        this.mlocation = mlocation;
    }

    public WeakReference<MainActivity> getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(WeakReference<MainActivity> mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here so that classes in secondary dex files can be loaded before
        // onCreate runs.
        MultiDex.install(this);
    }

    public static IWXAPI mWxApi;

    /**
     * The manager is created once and reused on later calls, but init runs on every call; a failed
     * init shows a long toast.
     */
    public void initEngineManager(Context context) {
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        if (!mBMapManager.init(new MyGeneralListener())) {
            Toast.makeText(MainApplication.getApplication(),
                    "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }
        Log.d("ljx", "initEngineManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the app's main process runs the setup below; other processes of the app skip it.
        if (isMainProcess()) {
            mainApplication = this;

            try {
                // Any failure is rethrown unchecked, which stops application start.
                EnvConfig.init(this, "prod");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            initThirdLibs();
            // The map SDK is initialised first, then its coordinate type is set to BD09LL, and
            // only then does initEngineManager run.
            SDKInitializer.initialize(this);
            SDKInitializer.setCoordType(CoordType.BD09LL);
            initEngineManager(this);
        }
        // Runs in every process, outside the main-process check.
        ApplicationHelper.init(this).initUmengPushSDK();

    }

    public static MainApplication getApplication() {
        return mainApplication;
    }

    private boolean isMainProcess() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // mainProcess stays empty if no entry matches this pid, and the final comparison then
        // returns false.
        List<ActivityManager.RunningAppProcessInfo> activityProcessInfoList = activityManager.getRunningAppProcesses();
        String mainProcess = "";
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : activityProcessInfoList) {
            if (processInfo.pid == myPid) {
                mainProcess = processInfo.processName;
            }
        }
        return getApplicationContext().getPackageName().equals(mainProcess);
    }



    private void initThirdLibs() {
        // The chained helper calls run in the order they are written.
        ApplicationHelper.init(this)
                .initRN()
                .initWeChat()
                .initUM()
                .initBugly()
                .initNineGridView()
                .initTXLive()
                .initUMVerifyService()
                .inTMKitSDK();
    }

    // 地图初始化管理事件
    public static class MyGeneralListener implements MKGeneralListener {

        /**
         * A non-zero iError shows a toast that includes the code; 0 is treated as success.
         */
        @Override
        public void onGetPermissionState(int iError) {
            if (iError != 0) {
                Toast.makeText(MainApplication.getApplication(),
                        "请在AndoridManifest.xml中输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError, Toast.LENGTH_LONG).show();
            }
        }
    }
}
