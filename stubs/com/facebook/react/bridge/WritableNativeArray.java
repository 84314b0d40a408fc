package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * Stand-in for React Native's WritableNativeArray: a plain Java list, with no native side.
 */
public class WritableNativeArray extends ArrayList<Object> implements ReadableArray {

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) get(index);
    }

    /**
     * Takes any ReadableMap, while React Native's accepts only native maps.
     */
    public void pushMap(ReadableMap map) {
        add(map);
    }
}
