package com.facebook.react.modules.core;

/** Stand-in for React Native's PermissionAwareActivity: an activity JS can ask for permissions. */
public interface PermissionAwareActivity {
    int checkPermission(String permission, int pid, int uid);

    int checkSelfPermission(String permission);

    boolean shouldShowRequestPermissionRationale(String permission);

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
