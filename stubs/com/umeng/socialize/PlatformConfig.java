package com.umeng.socialize;

/** Stand-in for Umeng share's PlatformConfig: with no platform SDKs here, the keys are not used. */
public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setAlipay(String appId) {
    }
}
