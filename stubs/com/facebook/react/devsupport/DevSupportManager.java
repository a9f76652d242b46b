package com.facebook.react.devsupport;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

/** Stand-in for React Native's DevSupportManager: reload (a new context) and the dev menu, both only with developer support on. */
public class DevSupportManager {
    private final ReactInstanceManager manager;
    private final boolean enabled;

    public DevSupportManager(ReactInstanceManager manager, boolean enabled) {
        this.manager = manager;
        this.enabled = enabled;
    }

    public void handleReloadJS() {
        if (enabled) {
            manager.createReactContext();
        }
    }

    public void showDevOptionsDialog() {
        ReactContext context = manager.getCurrentReactContext();
        Activity activity = context == null ? null : context.getCurrentActivity();
        if (enabled && activity != null) {
            // The menu offers only Reload, where React Native's dev menu lists further developer
            // options.
            new AlertDialog.Builder(activity)
                    .setItems(new String[]{"Reload"}, (dialog, which) -> handleReloadJS())
                    .show();
        }
    }
}
