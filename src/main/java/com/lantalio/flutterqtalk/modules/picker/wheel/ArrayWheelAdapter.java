package com.lantalio.flutterqtalk.modules.picker.wheel;

import java.util.List;

/**
 * The rows of a WheelView, and the row the wheel keeps selected when this adapter replaces the
 * last one.
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;
    private final int index;

    /** index is clamped into the rows. */
    public ArrayWheelAdapter(List<T> items, int index) {
        this.items = items;
        this.index = Math.max(0, Math.min(index, items.size() - 1));
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public int getIndex() {
        return index;
    }
}
