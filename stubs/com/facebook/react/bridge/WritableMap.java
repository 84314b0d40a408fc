/*
 * Only ints and strings; React Native's version also puts doubles, booleans, nulls, maps and
 * arrays.
 */
package com.facebook.react.bridge;

/**
 * Stand-in for React Native's WritableMap: a map that Java hands to JS.
 */
public interface WritableMap extends ReadableMap {

    void putInt(String key, int value);

    void putString(String key, String value);
}
