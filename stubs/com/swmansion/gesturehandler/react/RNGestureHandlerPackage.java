package com.swmansion.gesturehandler.react;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the gesture handler React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class RNGestureHandlerPackage extends MainReactPackage {
}
