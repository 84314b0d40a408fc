package com.lantalio.flutterqtalk.modules.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.views.picker.events.PickerItemSelectEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QPickerTest {

    static final int ROW = 40;

    ReactApplicationContext reactContext;
    QPickerManager manager;
    QPicker picker;

    /** As React Native mounts "QPickerAndroid" of the app's package: a picker with tag 7, rows of 40 px. */
    @Before
    public void mountPicker() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        reactContext = new ReactApplicationContext(activity.getApplication());
        for (ViewManager viewManager : new QPickerPackage().createViewManagers(reactContext)) {
            if ("QPickerAndroid".equals(viewManager.getName())) {
                manager = (QPickerManager) viewManager;
            }
        }
        picker = manager.createView(7, new ThemedReactContext(reactContext, activity));
        manager.setLineHeight(picker, ROW);
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 200);
    }

    static WritableNativeArray items(String... labels) {
        WritableNativeArray items = new WritableNativeArray();
        for (String label : labels) {
            WritableMap item = Arguments.createMap();
            item.putString("label", label);
            items.pushMap(item);
        }
        return items;
    }

    /** Drags the wheel by rows (up for a later row); gives the event that reached React Native. */
    static PickerItemSelectEvent drag(QPicker picker, int rows) {
        long now = SystemClock.uptimeMillis();
        float[] ys = {100, 100 - rows * ROW / 2f, 100 - rows * ROW, 100 - rows * ROW};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, actions[i], 150, ys[i], 0));
        }
        List<Event> events = ((ThemedReactContext) picker.getContext()).getNativeModule(UIManagerModule.class)
                .getEventDispatcher().dispatchedEvents;
        return (PickerItemSelectEvent) events.get(events.size() - 1);
    }

    TextView wheel() {
        return (TextView) picker.getChildAt(0);
    }

    @Test
    public void draggingSelectsARowAndTellsReactNative() {
        manager.setItems(picker, items("a", "b", "c", "d"));
        PickerItemSelectEvent event = drag(picker, 2);
        assertEquals(7, event.getViewTag());
        assertEquals(2, event.getPosition());
        // Not cyclic: a drag past the end stops at the last row.
        assertEquals(3, drag(picker, 5).getPosition());
    }

    @Test
    public void selectedMovesTheWheelOnlyWhenItDiffersFromTheCachedIndex() {
        manager.setItems(picker, items("a", "b", "c", "d", "e"));
        manager.setSelected(picker, 3);
        assertEquals(3, drag(picker, 0).getPosition());
        // New items keep the selection, clamped into them; the cached index stays 3.
        manager.setItems(picker, items("v", "w", "x", "y"));
        assertEquals(3, drag(picker, 0).getPosition());
        manager.setItems(picker, items("a", "b"));
        manager.setSelected(picker, 1);
        manager.setSelected(picker, 0);
        assertEquals(0, drag(picker, 0).getPosition());
    }

    @Test
    public void rowsAreDrawnWithEmptyLabelsAsASpaceAndWithTheTextAlignment() {
        manager.setItems(picker, items("a", ""));
        manager.setTextAlign(picker, "center");
        manager.setTextAlignVertical(picker, "center");
        // textAlignVertical keeps the horizontal bits that textAlign set.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, wheel().getGravity());
        final List<String> drawn = new ArrayList<>();
        final List<Paint.Align> aligns = new ArrayList<>();
        wheel().draw(new Canvas() {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.add(text.toString());
                aligns.add(paint.getTextAlign());
            }
        });
        assertEquals(List.of("a", " "), drawn);
        assertEquals(Paint.Align.CENTER, aligns.get(0));
    }

    @Test
    public void fontWeightGivesBoldFrom500AndNormalBelow() {
        manager.setFontWeight(picker, "300");
        assertEquals(Typeface.NORMAL, wheel().getTypeface().getStyle());
        // Not a hundred: the weight is unset and the face stays.
        manager.setFontWeight(picker, "650");
        assertEquals(Typeface.NORMAL, wheel().getTypeface().getStyle());
        manager.setFontWeight(picker, "500");
        assertEquals(Typeface.BOLD, wheel().getTypeface().getStyle());
    }

    @Test
    public void textShadowOffsetAppliesOnlyWhenBothPartsArePositive() {
        manager.setTextShadowRadius(picker, 2);
        WritableNativeMap offset = new WritableNativeMap();
        offset.put("width", 3.0);
        offset.put("height", 0.0);
        manager.setTextShadowOffset(picker, offset);
        assertEquals(0, wheel().getShadowDx(), 0);
        offset.put("height", 1.0);
        manager.setTextShadowOffset(picker, offset);
        assertTrue(wheel().getShadowDx() > 0 && wheel().getShadowDy() > 0);
    }
}
