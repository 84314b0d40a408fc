package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's ReactContext. With no JS here, jsEvents keeps, in order, what JS
 * received through RCTDeviceEventEmitter.emit; the one native module is the UIManagerModule.
 */
public class ReactContext extends ContextWrapper {

    /** Each event that reached JS: its name, then its data. */
    public final List<Object[]> jsEvents = new ArrayList<>();

    private final UIManagerModule mUIManagerModule = new UIManagerModule();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * The class is ignored, so the cast throws for any interface the recording emitter does not
     * implement.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> jsEvents.add(new Object[]{eventName, data});
        return jsInterface.cast(emitter);
    }

    public <T> T getNativeModule(Class<T> nativeModuleInterface) {
        return nativeModuleInterface.cast(mUIManagerModule);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Only keeps the activity; React Native also notifies lifecycle event listeners.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }
}
