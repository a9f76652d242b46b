package com.swmansion.reanimated;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the Reanimated React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class ReanimatedPackage extends MainReactPackage {
}
