package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMConversationType. */
public enum TIMConversationType {
    C2C, Group, System
}
