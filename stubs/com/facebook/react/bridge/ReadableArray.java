// Stand-in for React Native's ReadableArray: the arguments JS gives a command.
package com.facebook.react.bridge;

import java.util.Arrays;
import java.util.List;

/**
 * A concrete class here, whereas React Native's ReadableArray is an interface.
 */
public class ReadableArray {
    private final List<Object> mValues;

    public ReadableArray(Object... values) {
        mValues = Arrays.asList(values);
    }

    public int getInt(int index) {
        return ((Number) mValues.get(index)).intValue();
    }

    public String getString(int index) {
        return (String) mValues.get(index);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
