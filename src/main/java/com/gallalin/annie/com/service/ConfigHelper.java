package com.gallalin.annie.com.service;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * Builds the IM UI kit's configuration for ApplicationHelper.inTMKitSDK.
 */
public class ConfigHelper {

    public TUIKitConfigs getConfigs() {
        return new TUIKitConfigs();
    }
}
