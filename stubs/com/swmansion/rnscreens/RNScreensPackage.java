package com.swmansion.rnscreens;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the Screens React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class RNScreensPackage extends MainReactPackage {
}
