// Stand-in for React Native's WritableMap: the map an event carries to JS.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/**
 * React Native's WritableMap is an interface; here it is a LinkedHashMap class.
 */
public class WritableMap extends LinkedHashMap<String, Object> {
    public void putString(String key, String value) {
        put(key, value);
    }
}
