package fr.greweb.reactnativeviewshot;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the view shot React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class RNViewShotPackage extends MainReactPackage {
}
