package com.tencent.qcloud.tim.uikit.config;

/** Stand-in for the Tencent UI kit's TUIKitConfigs: nothing is configured here. */
public class TUIKitConfigs {
}
