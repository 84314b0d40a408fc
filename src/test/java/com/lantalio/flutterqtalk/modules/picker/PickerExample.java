package com.lantalio.flutterqtalk.modules.picker;

import android.graphics.Color;

import com.facebook.react.views.picker.events.PickerItemSelectEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The picker example (see README), doing React Native's part: mounts "QPickerAndroid" of the
 * app's package, sets its props (items from -Ditems=a,b,c), drags the wheel down -Drow rows and
 * prints the event that reached React Native's event dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerExample {

    @Test
    public void pick() {
        QPickerTest js = new QPickerTest();
        js.mountPicker();
        String[] labels = System.getProperty("items", "a,b,c").split(",");
        js.manager.setItems(js.picker, QPickerTest.items(labels));
        js.manager.setSelected(js.picker, 0);
        js.manager.setColor(js.picker, Color.BLACK);
        js.manager.setTextAlign(js.picker, "center");
        PickerItemSelectEvent event = QPickerTest.drag(js.picker, Integer.parseInt(System.getProperty("row", "2")));
        System.out.println("PickerItemSelectEvent: view " + event.getViewTag() + ", position " + event.getPosition()
                + " (" + labels[event.getPosition()] + ")");
    }
}
