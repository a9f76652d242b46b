package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's initializer: keeps the application context; coordinates stay as given. */
public class SDKInitializer {
    private static Context context;

    public static void initialize(Context c) { context = c.getApplicationContext(); }
    public static void setCoordType(CoordType type) { }
    /** The context given to initialize, used to load marker images. */
    public static Context getContext() { return context; }
}
