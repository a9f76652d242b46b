package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for React Native's ReactApplicationContext: wraps the Application and holds the modules, view managers, host activity and the events sent to JS. */
public class ReactApplicationContext extends ReactContext {
    final Map<String, NativeModule> modules = new LinkedHashMap<>();
    final List<ViewManager> viewManagers = new ArrayList<>();
    final Map<View, ViewManager> viewOwners = new WeakHashMap<>();
    final List<ActivityEventListener> listeners = new CopyOnWriteArrayList<>();
    final List<JSEvent> events = Collections.synchronizedList(new ArrayList<>());
    volatile Activity currentActivity;

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext(), null);
    }

    /** Keeps one package's modules and view managers; module names must be unique. */
    public void register(List<NativeModule> nativeModules, List<ViewManager> managers) {
        for (NativeModule m : nativeModules) {
            if (modules.put(m.getName(), m) != null) {
                throw new IllegalStateException("Native module " + m.getName() + " registered twice");
            }
        }
        viewManagers.addAll(managers);
    }
}
