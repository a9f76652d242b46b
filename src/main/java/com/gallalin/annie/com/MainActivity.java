/*
 * Hosts the React Native UI inside a splash layout container and forwards Android lifecycle, back,
 * key, new-intent, activity-result and permission callbacks to the ReactInstanceManager. onCreate
 * reads the isMaJia intent extra to pick a JS bundle file and one of two start paths. The majia
 * path only mounts the "majia" component. The normal path also passes config, user and first-start
 * data, checks for an app update, registers with EventBus, records the screen size and registers a
 * broadcast receiver. EventBus events later change window flags and system UI visibility, and
 * permission results are held until the next onResume before they reach the stored listener.
 */
package com.gallalin.annie.com;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.android.react.lottie.LottiePackage;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.brentvatne.react.ReactVideoPackage;
import com.cmcewen.blurview.BlurViewPackage;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.shell.MainReactPackage;
import com.reactnativecommunity.rnpermissions.RNPermissionsPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rnim.rn.audio.ReactNativeAudioPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.gallalin.annie.com.bean.InitData;
import com.gallalin.annie.com.bean.MessageBean;
import com.gallalin.annie.com.constants.Keys;
import com.gallalin.annie.com.helper.SystemHelper;
import com.gallalin.annie.com.rnModule.MyRNPackage;
import com.gallalin.annie.com.rnModule.Picker.PickerPackage;
import com.gallalin.annie.com.rnModule.ShareModule;
import com.gallalin.annie.com.rnModule.SharePackage;
import com.gallalin.annie.com.service.UVerifyService;
import com.gallalin.annie.com.updater.FilePaths;
import com.gallalin.annie.com.utils.MyEvents;
import com.gallalin.annie.com.utils.PrefsUtils;
import com.zmxv.RNSound.RNSoundPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactnative.camera.RNCameraPackage;

import ui.fileselector.RNFileSelectorPackage;

/**
 * Serves as the back-button and permission host that the React runtime calls back into; each
 * callback null-checks mReactInstanceManager because onCreate is where it is assigned.
 */
public class MainActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    static final String TAG = MainActivity.class.getSimpleName();
    private ReactInstanceManager mReactInstanceManager;

    private ReactRootView mReactRootView;
    private DoubleTapReloadRecognizer mDoubleTapReloadRecognizer;
    private PermissionListener mPermissionListener;
    private Callback mPermissionsCallback;
    private DownloadBuilder builder;
    /**
     * Screen size in pixels, written only by the normal start path of onCreate; both stay 0 until
     * then and are read through static access.
     */
    public static int width=0;
    public static int height=0;
    /**
     * Created by registerSDKCHeckReceiver; onDestroy unregisters it only when it is non-null.
     */
    public BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The splash layout supplies fragment_container, and the React root view is added to it on
        // both start paths.
        setContentView(R.layout.splash_activity);
        ((MainApplication)getApplication()).setMainActivity(new WeakReference<MainActivity>(this));
        FrameLayout container = findViewById(R.id.fragment_container);

        // A gesture-handler-enabled root view, which the RNGestureHandlerPackage registered below
        // needs in order to receive touches.
        mReactRootView = new RNGestureHandlerEnabledRootView(this);

        PushAgent.getInstance(this).onAppStart();

        ShareModule.initActivity(this);

        // Developer support is set to true and then to false in the same chain, and the later call
        // is the one in effect, so JS is loaded from the bundle file set below.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName(null)
                .setJSMainModulePath("index")
                .addPackages(new ArrayList<>(Arrays.asList(new ReactPackage[]{
                        new MainReactPackage(),
                        new LottiePackage(),
                        new RNGestureHandlerPackage(),
                        new ReanimatedPackage(),
                        new RNScreensPackage(),
                        new RNCWebViewPackage(),
                        new MyRNPackage(),
                        new SharePackage(),
                        new BlurViewPackage(),
                        new RNPermissionsPackage(),
                        new RNCameraPackage(),
                        new RNSoundPackage(),
                        new ReactNativeAudioPackage(),
                        new RNFileSelectorPackage(),
                        new PickerPackage(),
                        new ReactVideoPackage(),
                        new RNViewShotPackage()
                })))
                .setUseDeveloperSupport(true)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .setUseDeveloperSupport(false);
        // The extra defaults to false, so a launch without it takes the normal start path.
        boolean isMaJia = getIntent().getBooleanExtra("isMaJia", false);
        // The bundle file must be set before build(); getJSBundlePath decides which file each path
        // loads.
        builder.setJSBundleFile(getJSBundlePath(isMaJia));

        if (isMaJia) {
            mReactInstanceManager = builder.build();
            Bundle majiaBundle = new Bundle();

            // The majia component starts with empty initial props and skips the update check,
            // EventBus, screen-size and receiver setup that the normal path does.
            mReactRootView.startReactApplication(mReactInstanceManager, "majia", majiaBundle);
            container.addView(mReactRootView);

            mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();

            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            // Returning here ends onCreate for the majia path.
            return;

        }
        mReactInstanceManager = builder.build();

        Bundle appBundle = new Bundle();
        // First launch is detected by the flag defaulting to true, and false is written at once.
        // For example, the first run passes firstStart=true and every later run passes false.
        boolean isFirst = PrefsUtils.getBoolean(this, Keys.APP_FIRST_START, true);
        if (isFirst) {
            PrefsUtils.pueBoolean(this, Keys.APP_FIRST_START, false);
        }

        // userInfo is added only when a user bundle exists, so the JS side has to handle it being
        // absent.
        appBundle.putBundle("config", SystemHelper.getHttpConigBundle());
        if (SystemHelper.getUserBundle() != null) {
            appBundle.putBundle("userInfo", SystemHelper.getUserBundle());
        }
        appBundle.putBoolean("firstStart", isFirst);

        // This Bundle becomes the main component's initial props, with the keys config and
        // firstStart, plus userInfo when present.
        mReactRootView.startReactApplication(mReactInstanceManager, "Annie", appBundle);
        container.addView(mReactRootView);

        mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Called after the root view is attached; appUpdate returns early when there is no init
        // data or no newer version.
        this.appUpdate();

        // The isRegistered check prevents a second registration of the same subscriber, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;

        UVerifyService.initWithAct(this);

        registerSDKCHeckReceiver();
    }

    protected void onPause() {
        super.onPause();
        if (this.mReactInstanceManager != null) {
            this.mReactInstanceManager.onHostPause(this);
        }
    }

    protected void onResume() {
        super.onResume();
        if (this.mReactInstanceManager != null) {
            this.mReactInstanceManager.onHostResume(this, this);
        }
        // Permission results are delivered here rather than in onRequestPermissionsResult, so the
        // listener runs once the activity is resumed; clearing the callback stops it from running
        // again on later resumes.
        if (this.mPermissionsCallback != null) {
            this.mPermissionsCallback.invoke();
            this.mPermissionsCallback = null;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.mReactInstanceManager != null) {
            this.mReactInstanceManager.onHostDestroy(this);
        }
        if (this.mReactRootView != null) {
            this.mReactRootView.unmountReactApplication();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // the receiver is only registered outside the majia start path
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mReactInstanceManager != null) {
            this.mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
        // Results also go to the share SDK so its flows get them, whether or not React handled the
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Menu key opens the dev menu and a double-tap R reloads JS, but only when developer
     * support is on.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // getUseDeveloperSupport returns false, so both checks are skipped and the key goes to the
        // superclass.
        if (getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                this.mReactInstanceManager.showDevOptionsDialog();
                return true;
            }
            if (Assertions.assertNotNull(this.mDoubleTapReloadRecognizer).didDoubleTapR(keyCode, getCurrentFocus())) {
                this.mReactInstanceManager.getDevSupportManager().handleReloadJS();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracking the fast-forward key-down is what lets onKeyLongPress fire for it. Because
        // getUseDeveloperSupport returns false, this method always defers to the superclass.
        if (this.mReactInstanceManager == null || !getUseDeveloperSupport() || keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            return super.onKeyDown(keyCode, event);
        }
        event.startTracking();
        return true;
    }

    /**
     * Uses the same guard as onKeyDown, so the dev options dialog is reached only when developer
     * support is on.
     */
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (this.mReactInstanceManager == null || !getUseDeveloperSupport() || keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            return super.onKeyLongPress(keyCode, event);
        }
        this.mReactInstanceManager.showDevOptionsDialog();
        return true;
    }

    /**
     * React gets the back press first; if JS does not handle it, React calls
     * invokeDefaultOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (this.mReactInstanceManager != null) {
            this.mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs the platform back handling directly, so the call does not loop back into React through
     * onBackPressed.
     */
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * When the manager exists, new intents go only to React and super.onNewIntent is not called.
     */
    protected void onNewIntent(Intent intent) {
        if (this.mReactInstanceManager != null) {
            this.mReactInstanceManager.onNewIntent(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    /**
     * Stores the listener that onRequestPermissionsResult later uses; a new request replaces any
     * earlier listener.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        this.mPermissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    /**
     * On this event, fullscreen is dropped at once. After 1000 ms the window's decor background is
     * removed, unless the activity was destroyed in the meantime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusRNStart(MyEvents.RNStart event) {
        Log.d(TAG, "eventBusRNStart");
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!MainActivity.this.isDestroyed()) {
                    getWindow().getDecorView().setBackground(null);

                }
            }
        }, 1000);
    }

    /**
     * Wraps the result in a Callback for onResume to run. If several results arrive before a
     * resume, only the latest is kept.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.mPermissionsCallback = new Callback() {
            public void invoke(Object... args) {
                // The listener is cleared only when it returns true, so a listener that returns
                // false stays for later results.
                if (MainActivity.this.mPermissionListener != null && MainActivity.this.mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    MainActivity.this.mPermissionListener = null;
                }
            }
        };
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.mReactInstanceManager != null) {
            this.mReactInstanceManager.onWindowFocusChange(hasFocus);
        }
    }

    /**
     * Fixed at false, which turns off the developer-key handling in onKeyUp, onKeyDown and
     * onKeyLongPress.
     */
    public boolean getUseDeveloperSupport() {
        return false;
    }

    /**
     * Compares the server's androidAppVersion data with the installed version code and shows an
     * update dialog only when the server's version is higher.
     */
    private void appUpdate() {
        InitData initData = MainApplication.getApplication().initData;
        if (initData == null) {
            return;
        }
        // The keys version, versionName, versionUrl, versionMessage and updateType are read
        // without null checks, so the init data has to contain all of them.
        int current = initData.getAndroidAppVersion().get("version").getAsInt();
        // For example, installed code 12 with server version 12 returns here, while server version
        // 13 goes on to build the dialog.
        if (SystemHelper.getVersionCode() >= current) {
            return;
        }
        String versionName = initData.getAndroidAppVersion().get("versionName").getAsString();
        // Takes the first three characters one at a time, so "123" becomes "1.2.3". A name shorter
        // than three characters throws, and any characters after the third are dropped.
        String verName = versionName.substring(0, 1) + "." + versionName.substring(1, 2) + "." + versionName.substring(2, 3);

        UIData uiData = UIData.create();
        uiData.setTitle("动唔" + verName + "版震撼来袭!");
        uiData.setDownloadUrl(initData.getAndroidAppVersion().get("versionUrl").getAsString());
        uiData.setContent(initData.getAndroidAppVersion().get("versionMessage").getAsString());
        int forceStyle = initData.getAndroidAppVersion().get("updateType").getAsInt();

        // updateType 2 uses the second dialog layout with isForce true, and any other value uses
        // the first layout with isForce false. Both branches only download, with a notification,
        // no progress dialog and a failure dialog.
        if (forceStyle == 2) {
            builder = AllenVersionChecker.getInstance().downloadOnly(uiData);
            builder.setShowNotification(true);
            builder.setShowDownloadingDialog(false);
            builder.setShowDownloadFailDialog(true);

            builder.setCustomVersionDialogListener(createCustomDialogTwo(true));
            builder.executeMission(this);
        } else {
            builder = AllenVersionChecker.getInstance().downloadOnly(uiData);
            builder.setShowNotification(true);
            builder.setShowDownloadingDialog(false);
            builder.setShowDownloadFailDialog(true);
            builder.setCustomVersionDialogListener(createCustomDialogOne(false));
            builder.executeMission(this);
        }
    }

    /**
     * Builds the dialog from the version bundle. Literal backslash-n sequences in the content
     * become real line breaks, and touching outside the dialog does not cancel it.
     */
    private CustomVersionDialogListener createCustomDialogOne(boolean isForce) {
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_one_layout, isForce);
            TextView tvMsg = baseDialog.findViewById(R.id.tv_msg);
            tvMsg.setText(versionBundle.getContent().replace("\\n", "\n"));
            baseDialog.setCanceledOnTouchOutside(false);
            return baseDialog;
        };
    }

    /**
     * Same as createCustomDialogOne, but with custom_dialog_two_layout.
     */
    private CustomVersionDialogListener createCustomDialogTwo(boolean isForce) {
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout, isForce);
            TextView tvMsg = baseDialog.findViewById(R.id.tv_msg);
            tvMsg.setText(versionBundle.getContent().replace("\\n", "\n"));
            baseDialog.setCanceledOnTouchOutside(false);
            return baseDialog;
        };
    }

    /**
     * A majia launch loads RN_MAJIA_INDEX. A normal launch loads RN_NEW_INDEX if that file exists
     * on disk, otherwise RN_BASE_INDEX.
     */
    private String getJSBundlePath(boolean isMaJia) {
        String jsBundlePath = FilePaths.RN_BASE_INDEX;
        if (isMaJia) {
            jsBundlePath = FilePaths.RN_MAJIA_INDEX;
        } else {
            File rnIndexFile = new File(FilePaths.RN_NEW_INDEX);
            if (rnIndexFile.exists()) {
                jsBundlePath = FilePaths.RN_NEW_INDEX;
            }
        }
        return jsBundlePath;
    }

    /**
     * A true flag hides the navigation bar in sticky immersive mode; false resets the decor view
     * to SYSTEM_UI_FLAG_VISIBLE.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageBean messageBean) {
        boolean isHide = messageBean.flag;
        if (isHide) {
            // 隐藏虚拟按键
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            // 显示虚拟按键
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Shows the action string itself as the toast text for either of the two accepted actions.
     */
    private void registerSDKCHeckReceiver () {
        receiver = new BroadcastReceiver () {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if("network error".equals(action)) {
                    Toast.makeText(context, action, 2).show();
                }  else if ("permission check error".equals(action)) {
                    Toast.makeText(context, action, 2).show();
                }
            }
        };

        // Only these two action strings reach onReceive, so its if/else covers every intent that
        // is delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("network error");
        filter.addAction("permission check error");
        registerReceiver(receiver, filter);
    }

}
