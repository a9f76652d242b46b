package com.facebook.react.modules.core;

/** Stand-in for React Native's DefaultHardwareBackBtnHandler: the host's back action when JS does not handle back. */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
