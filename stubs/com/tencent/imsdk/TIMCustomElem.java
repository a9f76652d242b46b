package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMCustomElem: an app-defined payload. */
public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
