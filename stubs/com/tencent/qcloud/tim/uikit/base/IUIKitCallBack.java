package com.tencent.qcloud.tim.uikit.base;

/** Stand-in for the Tencent UI kit's IUIKitCallBack. */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
