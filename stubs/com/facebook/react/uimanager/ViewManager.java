package com.facebook.react.uimanager;

import android.view.View;

/**
 * Stand-in for React Native's ViewManager: makes the native view of a JS component.
 */
public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** As React Native does when JS mounts the component: the view's id is its React tag. */
    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }
}
