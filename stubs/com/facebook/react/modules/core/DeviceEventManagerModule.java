package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's DeviceEventManagerModule, for its JS event emitter's type.
 */
public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
