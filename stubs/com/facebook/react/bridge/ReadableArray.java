package com.facebook.react.bridge;

import java.util.ArrayList;

/** Stand-in for React Native's ReadableArray: a JS array passed to native code. */
public interface ReadableArray {
    int size();

    boolean isNull(int index);

    String getString(int index);

    int getInt(int index);

    double getDouble(int index);

    boolean getBoolean(int index);

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);

    ArrayList<Object> toArrayList();
}
