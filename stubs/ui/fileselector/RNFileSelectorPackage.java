package ui.fileselector;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for the file selector React Native plug-in's package; the app's Java never uses its modules or views, so it adds none. */
public class RNFileSelectorPackage extends MainReactPackage {
}
