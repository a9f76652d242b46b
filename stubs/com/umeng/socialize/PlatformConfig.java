package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for Umeng share's PlatformConfig: keeps each platform's keys in memory. */
public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> configs = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        configs.put(SHARE_MEDIA.WEIXIN, new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configs.put(SHARE_MEDIA.SINA, new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setAlipay(String appId) {
        configs.put(SHARE_MEDIA.ALIPAY, new String[]{appId});
    }

    /** The keys set for the platform, in the order given, or null. */
    public static String[] get(SHARE_MEDIA platform) {
        return configs.get(platform);
    }
}
