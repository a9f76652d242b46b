package com.brentvatne.react;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the video player React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class ReactVideoPackage extends MainReactPackage {
}
