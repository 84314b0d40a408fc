/*
 * Only size and getMap, out of React Native's many typed getters.
 */
package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReadableArray: an array that JS hands to Java.
 */
public interface ReadableArray {

    int size();

    ReadableMap getMap(int index);
}
