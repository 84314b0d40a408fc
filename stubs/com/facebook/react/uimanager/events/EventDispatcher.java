package com.facebook.react.uimanager.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's EventDispatcher: with no JS here, it keeps each dispatched event in
 * order for a run to read.
 */
public class EventDispatcher {

    public final List<Event> dispatchedEvents = new ArrayList<>();

    public void dispatchEvent(Event event) {
        dispatchedEvents.add(event);
    }
}
