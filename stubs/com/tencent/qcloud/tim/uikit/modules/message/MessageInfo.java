package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/** Stand-in for the Tencent UI kit's MessageInfo: a TIMMessage; its display summary (extra) is not shown here. */
public class MessageInfo {
    private final TIMMessage timMessage;

    public MessageInfo(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public TIMElem getElement() {
        return timMessage.getElementCount() > 0 ? timMessage.getElement(0) : null;
    }

    public void setExtra(Object extra) {
    }
}
