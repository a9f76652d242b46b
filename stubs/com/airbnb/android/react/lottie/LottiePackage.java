package com.airbnb.android.react.lottie;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the Lottie React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class LottiePackage extends MainReactPackage {
}
