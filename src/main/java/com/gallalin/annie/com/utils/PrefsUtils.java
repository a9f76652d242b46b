/*
 * Every method opens the same private preferences file and reads or writes one key; writes use
 * commit, which blocks until the file is written and returns whether it succeeded.
 */
package com.gallalin.annie.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store over SharedPreferences. The put and remove methods report whether the
 * change was written.
 */
public class PrefsUtils {
    /**
     * All values share this one file; renaming it would hide everything stored before.
     */
    private static final String NAME = "annie_prefs";

    /**
     * getSharedPreferences caches by name, so each call returns the same object instead of
     * rereading the file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean pueBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * A key stored with another type makes the typed getters throw ClassCastException rather than
     * return the default.
     */
    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    /**
     * The key's value of any type is removed; the result is that of commit.
     */
    public static boolean removeKey(Context context, String key) {
        return prefs(context).edit().remove(key).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return prefs(context).edit().putLong(key, value).commit();
    }
}
