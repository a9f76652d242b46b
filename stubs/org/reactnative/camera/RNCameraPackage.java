package org.reactnative.camera;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the camera React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class RNCameraPackage extends MainReactPackage {
}
