package com.facebook.react.bridge;

/** Stand-in for React Native's Arguments: makes maps and arrays for JS. */
public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

}
