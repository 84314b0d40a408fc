package com.facebook.react.uimanager.events;

/**
 * Stand-in for React Native's Event: an event of the view with a React tag.
 */
public abstract class Event {

    private final int mViewTag;

    protected Event(int viewTag) {
        mViewTag = viewTag;
    }

    public final int getViewTag() {
        return mViewTag;
    }
}
