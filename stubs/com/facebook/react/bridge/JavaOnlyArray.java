package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for React Native's JavaOnlyArray: a WritableArray over an ArrayList; numbers read as any number type. */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> list = new ArrayList<>();

    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray a = new JavaOnlyArray();
        a.list.addAll(Arrays.asList(values));
        return a;
    }

    @Override public int size() { return list.size(); }
    @Override public boolean isNull(int index) { return list.get(index) == null; }
    @Override public String getString(int index) { return (String) list.get(index); }
    @Override public int getInt(int index) { return ((Number) list.get(index)).intValue(); }
    @Override public double getDouble(int index) { return ((Number) list.get(index)).doubleValue(); }
    @Override public boolean getBoolean(int index) { return (Boolean) list.get(index); }
    @Override public ReadableMap getMap(int index) { return (ReadableMap) list.get(index); }
    @Override public ReadableArray getArray(int index) { return (ReadableArray) list.get(index); }

    @Override public void pushNull() { list.add(null); }
    @Override public void pushString(String value) { list.add(value); }
    /**
     * This keeps an Integer, whereas React Native's JavaOnlyArray stores ints as Doubles. So here
     * pushInt(1) and pushDouble(1) give unequal arrays, and toArrayList returns an Integer.
     */
    @Override public void pushInt(int value) { list.add(value); }
    @Override public void pushDouble(double value) { list.add(value); }
    @Override public void pushBoolean(boolean value) { list.add(value); }
    @Override public void pushMap(ReadableMap value) { list.add(value); }
    @Override public void pushArray(ReadableArray value) { list.add(value); }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> out = new ArrayList<>();
        for (Object v : list) {
            out.add(plain(v));
        }
        return out;
    }

    static Object plain(Object v) {
        return v instanceof ReadableMap ? ((ReadableMap) v).toHashMap()
                : v instanceof ReadableArray ? ((ReadableArray) v).toArrayList() : v;
    }

    @Override public boolean equals(Object o) { return o instanceof JavaOnlyArray && list.equals(((JavaOnlyArray) o).list); }
    @Override public int hashCode() { return list.hashCode(); }
    @Override public String toString() { return list.toString(); }
}
