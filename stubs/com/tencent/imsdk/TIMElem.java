package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMElem: one part of a message. */
public class TIMElem {
}
