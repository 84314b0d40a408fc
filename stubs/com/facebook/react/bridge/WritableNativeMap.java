package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Stand-in for React Native's WritableNativeMap: a plain Java map, with no native side.
 */
public class WritableNativeMap extends HashMap<String, Object> implements WritableMap {

    @Override
    public boolean hasKey(String name) {
        return containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        // A missing key gives true here, where React Native's map throws NoSuchKeyException.
        return get(name) == null;
    }

    @Override
    public String getString(String name) {
        return (String) get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) get(name)).doubleValue();
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        put(key, value);
    }
}
