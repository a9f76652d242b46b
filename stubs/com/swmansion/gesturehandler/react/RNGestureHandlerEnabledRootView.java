package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

/** Stand-in for the gesture handler plug-in's root view; with no JS gestures to route, it is a plain ReactRootView. */
public class RNGestureHandlerEnabledRootView extends ReactRootView {
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
