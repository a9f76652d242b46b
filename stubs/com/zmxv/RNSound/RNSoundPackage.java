package com.zmxv.RNSound;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the Sound React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class RNSoundPackage extends MainReactPackage {
}
