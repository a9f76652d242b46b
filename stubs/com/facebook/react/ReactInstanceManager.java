package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's ReactInstanceManager: keeps the packages and bundle path, makes the
 * ReactApplicationContext (with every package's modules and view managers) when a root view
 * starts, and forwards the host activity's lifecycle, results, intents and back presses to it.
 */
public class ReactInstanceManager {
    private final Application application;
    private final String jsBundleFile;
    private final List<ReactPackage> packages;
    private final DevSupportManager devSupportManager;
    private volatile ReactApplicationContext currentContext;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler backHandler;

    ReactInstanceManager(Application application, String jsBundleFile, List<ReactPackage> packages,
                         boolean useDeveloperSupport) {
        this.application = application;
        this.jsBundleFile = jsBundleFile;
        this.packages = new ArrayList<>(packages);
        this.devSupportManager = new DevSupportManager(this, useDeveloperSupport);
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public ReactContext getCurrentReactContext() {
        return currentContext;
    }

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }

    /** Makes a fresh context (replacing any earlier one) on the calling thread. */
    public void createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(application);
        for (ReactPackage p : packages) {
            context.register(p.createNativeModules(context), p.createViewManagers(context));
        }
        context.onHostResume(currentActivity);
        currentContext = context;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        currentActivity = activity;
        backHandler = defaultBackButtonImpl;
        if (currentContext != null) {
            currentContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            backHandler = null;
            if (currentContext != null) {
                currentContext.onHostDestroy();
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (currentContext != null) {
            currentContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (currentContext != null) {
            currentContext.onNewIntent(intent);
        }
    }

    /** JS is told "hardwareBackPress"; with no JS engine to handle it, the default back action runs, as RN does for unhandled presses. */
    public void onBackPressed() {
        if (currentContext != null) {
            currentContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
        }
        if (backHandler != null) {
            backHandler.invokeDefaultOnBackPressed();
        }
    }

    /** React Native passes this to window-focus listeners; no module here registers one. */
    public void onWindowFocusChange(boolean hasFocus) {
    }

    public void showDevOptionsDialog() {
        devSupportManager.showDevOptionsDialog();
    }
}
