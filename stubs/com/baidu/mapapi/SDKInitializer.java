package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's initializer: keeps the application context and coordinate type. */
public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context c) { context = c.getApplicationContext(); }
    public static void setCoordType(CoordType type) { coordType = type; }
    public static CoordType getCoordType() { return coordType; }
    /** The context given to initialize, used to load marker images. */
    public static Context getContext() { return context; }
}
