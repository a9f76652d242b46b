/*
 * Gson-mapped response of the init endpoint. The Android and iOS app and patch version entries are
 * kept as untyped JsonObject trees, so callers must read their fields by name.
 */
package com.gallalin.annie.com.bean;

import com.google.gson.JsonObject;

/**
 * Init response. The Android and iOS entries hold Gson JsonObject trees.
 */
public class InitData {
    private JsonObject androidAppVersion;//安卓
    private JsonObject androidPatchVersion;//安卓补丁包

    private JsonObject iosAppVersion; //ios
    private JsonObject iosPatchVersion;


    /**
     * Defaults to 1. Gson uses the implicit no-argument constructor, which keeps this initializer,
     * so a response without this key leaves the value at 1 instead of 0.
     */
    private int imCacheTime = 1;

    public int getImCacheTime() {
        return imCacheTime;
    }

    public void setImCacheTime(int imCacheTime) {
        this.imCacheTime = imCacheTime;
    }

    public JsonObject getAndroidAppVersion() {
        return androidAppVersion;
    }

    public void setAndroidAppVersion(JsonObject androidAppVersion) {
        this.androidAppVersion = androidAppVersion;
    }

    public JsonObject getAndroidPatchVersion() {
        return androidPatchVersion;
    }

    public void setAndroidPatchVersion(JsonObject androidPatchVersion) {
        this.androidPatchVersion = androidPatchVersion;
    }

    public JsonObject getIosAppVersion() {
        return iosAppVersion;
    }

    public void setIosAppVersion(JsonObject iosAppVersion) {
        this.iosAppVersion = iosAppVersion;
    }

    public JsonObject getIosPatchVersion() {
        return iosPatchVersion;
    }

    public void setIosPatchVersion(JsonObject iosPatchVersion) {
        this.iosPatchVersion = iosPatchVersion;
    }
}
