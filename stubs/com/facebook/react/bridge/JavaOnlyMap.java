package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for React Native's JavaOnlyMap: a WritableMap over a LinkedHashMap; numbers read as any number type. */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public static JavaOnlyMap of(Object... keysAndValues) {
        JavaOnlyMap m = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    @Override public boolean hasKey(String name) { return map.containsKey(name); }
    @Override public boolean isNull(String name) { return map.get(name) == null; }
    @Override public String getString(String name) { return (String) map.get(name); }
    @Override public int getInt(String name) { return ((Number) map.get(name)).intValue(); }
    @Override public double getDouble(String name) { return ((Number) map.get(name)).doubleValue(); }
    @Override public boolean getBoolean(String name) { return (Boolean) map.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) map.get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) map.get(name); }

    @Override public void putNull(String key) { map.put(key, null); }
    @Override public void putString(String key, String value) { map.put(key, value); }
    /**
     * This keeps an Integer, whereas React Native's JavaOnlyMap stores ints as Doubles. So here
     * toHashMap gives Integer values, and a map given putInt("n", 1) is not equal to one given
     * putDouble("n", 1).
     */
    @Override public void putInt(String key, int value) { map.put(key, value); }
    @Override public void putDouble(String key, double value) { map.put(key, value); }
    @Override public void putBoolean(String key, boolean value) { map.put(key, value); }
    @Override public void putMap(String key, ReadableMap value) { map.put(key, value); }
    @Override public void putArray(String key, ReadableArray value) { map.put(key, value); }

    /** Nested maps and arrays become HashMaps and ArrayLists. */
    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            out.put(e.getKey(), JavaOnlyArray.plain(e.getValue()));
        }
        return out;
    }

    @Override public boolean equals(Object o) { return o instanceof JavaOnlyMap && map.equals(((JavaOnlyMap) o).map); }
    @Override public int hashCode() { return map.hashCode(); }
    @Override public String toString() { return map.toString(); }
}
