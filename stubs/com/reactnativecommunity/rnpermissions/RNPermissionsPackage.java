package com.reactnativecommunity.rnpermissions;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the permissions React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class RNPermissionsPackage extends MainReactPackage {
}
