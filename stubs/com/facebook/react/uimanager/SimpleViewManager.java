package com.facebook.react.uimanager;

import android.view.View;

/** Stand-in for React Native's SimpleViewManager: a ViewManager with no layout node of its own. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Void> {
}
