package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's DefaultHardwareBackBtnHandler: the host's own back handling.
 */
public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
