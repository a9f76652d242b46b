/*
 * Passes messages straight to android.util.Log at the error and info levels.
 */
package com.gallalin.annie.com.utils;

import android.util.Log;

public class DemoLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
