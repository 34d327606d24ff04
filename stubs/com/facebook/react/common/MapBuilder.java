// Stand-in for React Native's MapBuilder: mutable maps.
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    public static <K, V> Map<K, V> of() {
        return new HashMap<>();
    }

    public static <K, V> Map<K, V> of(K key, V value) {
        Map<K, V> map = of();
        map.put(key, value);
        return map;
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static final class Builder<K, V> {
        private final Map<K, V> mMap = of();

        public Builder<K, V> put(K key, V value) {
            mMap.put(key, value);
            return this;
        }

        /**
         * Calling build twice returns the same map here; React Native's Builder throws.
         */
        public Map<K, V> build() {
            return mMap;
        }
    }
}
