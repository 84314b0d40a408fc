/*
 * Lacks getInt, getBoolean, getMap and React Native's other typed getters.
 */
package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReadableMap: a map that JS hands to Java.
 */
public interface ReadableMap {

    boolean hasKey(String name);

    boolean isNull(String name);

    String getString(String name);

    double getDouble(String name);
}
