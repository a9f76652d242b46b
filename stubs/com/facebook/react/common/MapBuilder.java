package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for React Native's MapBuilder: short ways to build HashMaps. */
public class MapBuilder {
    public static <K, V> Map<K, V> of(K k1, V v1) {
        return MapBuilder.<K, V>builder().put(k1, v1).build();
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        return MapBuilder.<K, V>builder().put(k1, v1).put(k2, v2).build();
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static class Builder<K, V> {
        private final Map<K, V> map = new HashMap<>();

        public Builder<K, V> put(K k, V v) {
            map.put(k, v);
            return this;
        }

        /**
         * Later puts change this map; React Native's builder rejects use after build.
         */
        public Map<K, V> build() {
            return map;
        }
    }
}
