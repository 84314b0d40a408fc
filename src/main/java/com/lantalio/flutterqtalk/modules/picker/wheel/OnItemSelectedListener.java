package com.lantalio.flutterqtalk.modules.picker.wheel;

public interface OnItemSelectedListener {

    /** The wheel settled on the row at index. */
    void onItemSelected(int index);
}
