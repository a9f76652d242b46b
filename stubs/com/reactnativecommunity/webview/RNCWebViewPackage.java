package com.reactnativecommunity.webview;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the WebView React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class RNCWebViewPackage extends MainReactPackage {
}
