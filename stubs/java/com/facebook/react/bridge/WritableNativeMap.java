// Stand-in for React Native's WritableNativeMap, kept in Java (no native bridge runs here). It also
// serves as the ReadableMap/ReadableArray that the JS side hands in: a Map's values, Lists as arrays.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public WritableNativeMap() {
    }

    public WritableNativeMap(Map<String, ?> values) {
        mValues.putAll(values);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) mValues.get(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) mValues.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        final List<?> list = (List<?>) mValues.get(name);
        return list == null ? null : new ReadableArray() {
            @Override
            public int size() {
                return list.size();
            }

            @Override
            public String getString(int index) {
                return (String) list.get(index);
            }
        };
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
