package com.cmcewen.blurview;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the blur view React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class BlurViewPackage extends MainReactPackage {
}
