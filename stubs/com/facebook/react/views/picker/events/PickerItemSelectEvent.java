package com.facebook.react.views.picker.events;

import com.facebook.react.uimanager.events.Event;

/**
 * Stand-in for React Native's PickerItemSelectEvent: a picker's view selected a position.
 */
public class PickerItemSelectEvent extends Event {

    private final int mPosition;

    public PickerItemSelectEvent(int viewTag, int position) {
        super(viewTag);
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
