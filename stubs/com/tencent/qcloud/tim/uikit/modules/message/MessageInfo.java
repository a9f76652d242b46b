package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/** Stand-in for the Tencent UI kit's MessageInfo: a TIMMessage plus its display summary (extra). */
public class MessageInfo {
    private final TIMMessage timMessage;
    private Object extra;

    public MessageInfo(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public TIMElem getElement() {
        return timMessage.getElementCount() > 0 ? timMessage.getElement(0) : null;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
