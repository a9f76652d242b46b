package com.facebook.react.bridge;

/** Stand-in for React Native's WritableArray: an array native code fills for JS. */
public interface WritableArray extends ReadableArray {
    void pushNull();

    void pushString(String value);

    void pushInt(int value);

    void pushDouble(double value);

    void pushBoolean(boolean value);

    void pushMap(ReadableMap value);

    void pushArray(ReadableArray value);
}
