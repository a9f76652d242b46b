package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/** Stand-in for the Tencent UI kit's ICustomMessageViewGroup: the bubble a custom message is drawn into. */
public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);
}
