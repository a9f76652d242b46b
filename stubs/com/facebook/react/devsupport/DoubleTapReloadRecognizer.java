package com.facebook.react.devsupport;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/** Stand-in for React Native's DoubleTapReloadRecognizer: true on the second R press within 200 ms (not while typing in a text field). */
public class DoubleTapReloadRecognizer {
    private static final long DOUBLE_TAP_DELAY = 200;
    private long lastR = -1;

    public boolean didDoubleTapR(int keyCode, View view) {
        if (keyCode != KeyEvent.KEYCODE_R || view instanceof EditText) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        boolean doubleTap = lastR >= 0 && now - lastR <= DOUBLE_TAP_DELAY;
        lastR = doubleTap ? -1 : now;
        return doubleTap;
    }
}
