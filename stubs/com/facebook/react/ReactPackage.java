/*
 * Declares only createViewManagers; React Native's ReactPackage also declares createNativeModules.
 */
package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

/**
 * Stand-in for React Native's ReactPackage, with only the view managers that the app hands over.
 */
public interface ReactPackage {

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
