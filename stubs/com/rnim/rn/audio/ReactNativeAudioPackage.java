package com.rnim.rn.audio;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the audio recorder React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class ReactNativeAudioPackage extends MainReactPackage {
}
