/*
 * Hosts a scrolling wheel inside a horizontal LinearLayout and exposes setters that a React Native
 * view manager calls to style it and feed it labels. Most setters forward straight to the wheel,
 * but gravity and text shadow are combined with state kept here. The shadow's offset, radius and
 * colour arrive separately and are only applied together. The selected index is shared between the
 * wheel's selection callback, which reports user scrolls to JavaScript as picker select events,
 * and setSelected, which moves the wheel from props. setItems also reads this index when it builds
 * a new adapter.
 */
package com.lantalio.flutterqtalk.modules.picker;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.j0;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.picker.events.PickerItemSelectEvent;
import com.lantalio.flutterqtalk.modules.picker.wheel.ArrayWheelAdapter;
import com.lantalio.flutterqtalk.modules.picker.wheel.OnItemSelectedListener;
import com.lantalio.flutterqtalk.modules.picker.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class QPicker extends LinearLayout {
    private static final String PICKER_ITEM_LABEL_KEY = "label";

    private static final int EVENT_MILLS = 1;

    /**
     * Last index chosen either by the user scrolling or by the selected prop; compared in
     * setSelected so a prop equal to the current position does not re-scroll the wheel.
     */
    private int mSelectedItemIndex;

    private WheelView mPickerView;

    private float mTextShadowOffsetDx = 0;
    private float mTextShadowOffsetDy = 0;
    private float mTextShadowRadius = 0;
    private int mTextShadowColor = 0;

    /**
     * Horizontal and vertical parts of the wheel's starting gravity, used when a caller passes 0
     * to reset alignment.
     */
    private int mDefaultGravityHorizontal;
    private int mDefaultGravityVertical;

    public QPicker(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        setOrientation(HORIZONTAL);

        mPickerView = new WheelView(context);
        mPickerView.setCyclic(false);
        // The context is cast to ReactContext, so this view must be created with a React context
        // or construction fails.
        initListener((ReactContext) context);

        addView(mPickerView);

        // Must run after the wheel is created so the defaults reflect its initial gravity.
        initPickerGravity();
    }

    private void initListener(final ReactContext context){
        mPickerView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Sends the new index to JavaScript, addressed by this view's id, before recording
                // it locally.
                context.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new PickerItemSelectEvent(QPicker.this.getId(), index));

                mSelectedItemIndex = index;
            }
        });
    }

    private void initPickerGravity(){
        mDefaultGravityHorizontal = mPickerView.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        mDefaultGravityVertical = mPickerView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
    }

    private void setTextShadow(){
        // No call is made unless offset and radius are all positive. Partially set or zero values
        // from separate prop updates therefore never reach the wheel.
        if(mTextShadowOffsetDx > 0 && mTextShadowOffsetDy > 0 && mTextShadowRadius > 0){
            mPickerView.setShadowLayer(mTextShadowRadius, mTextShadowOffsetDx, mTextShadowOffsetDy, mTextShadowColor);
        }
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize){
        mPickerView.setEllipsize(ellipsize);
    }

    public void setFontFamily(String fontFamilyName){
        Typeface typeface = null;
        // An empty or null name leaves the current typeface in place.
        if (!TextUtils.isEmpty(fontFamilyName)) {
            typeface = Typeface.create(fontFamilyName, Typeface.NORMAL);
        }

        if (typeface != null) {
            mPickerView.setTypeface(typeface);
        }
    }

    public void setFontSize(float fontSize){
        // Size is interpreted in density-independent units, so 14 means 14dp.
        mPickerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
    }

    public void setGravityHorizontal(int gravity) {
        // 0 (NO_GRAVITY, sent for "auto") falls back to the horizontal gravity captured at
        // construction.
        if (gravity == 0) {
            gravity = mDefaultGravityHorizontal;
        }
        int oldGravity = mPickerView.getGravity();
        // Clears every horizontal bit, including the relative START/END flags, while keeping the
        // vertical bits, then ORs in the new value; & binds tighter than |, so the mask is applied
        // before the OR.
        mPickerView.setGravity(oldGravity & ~Gravity.START & ~Gravity.END & ~Gravity.HORIZONTAL_GRAVITY_MASK | gravity);
    }

    public void setGravityVertical(int gravity) {
        if (gravity == 0) {
            gravity = mDefaultGravityVertical;
        }
        int oldGravity = mPickerView.getGravity();
        // Clears only the vertical bits, so any horizontal alignment set earlier survives.
        mPickerView.setGravity(oldGravity & ~Gravity.VERTICAL_GRAVITY_MASK | gravity);
    }

    public void setItems(@j0 ReadableArray items) {
        List<String> labels = new ArrayList<>();
        // A null or empty array yields an adapter with no labels.
        if(items != null && items.size() > 0){
            for(int index = 0; index < items.size(); index ++){
                ReadableMap item = items.getMap(index);
                String label = item.getString(PICKER_ITEM_LABEL_KEY);
                if(TextUtils.isEmpty(label)){
                    //空label用空格代替
                    label = " ";
                }
                labels.add(label);
            }
        }

        // The adapter gets the remembered index, so a list that is replaced keeps the same
        // position rather than resetting to 0.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(labels, mSelectedItemIndex);
        mPickerView.setAdapter(adapter);

    }

    public void setLineHeight(int lineHeight) {
        mPickerView.setTextLineHeight(lineHeight);
    }

    public void setMaxLines(int numberOfLines) {
        mPickerView.setMaxLines(numberOfLines);
    }

    public void setPickerBackgroundColor(int color) {
        mPickerView.setBackgroundColor(color);
    }

    public void setSelected(int index) {

        if (mSelectedItemIndex != index) {
            mSelectedItemIndex = index;
            mPickerView.setCurrentItem(mSelectedItemIndex);
        }
    }

    public void setTextColor(Integer color) {
        mPickerView.setTextColor(color);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setTextIsSelectable(boolean isSelectable) {
        mPickerView.setTextIsSelectable(isSelectable);
    }

    public void setTextShadowColor(int textShadowColor) {
        mTextShadowColor = textShadowColor;
        setTextShadow();
    }

    public void setTextShadowOffset(float dx, float dy) {
        mTextShadowOffsetDx = dx;
        mTextShadowOffsetDy = dy;
        setTextShadow();
    }

    public void setTextShadowRadius(float radius) {
        mTextShadowRadius = radius;
        setTextShadow();
    }

    public void setTypeface(Typeface typeface, int style) {
        if (typeface == null) {
            // A null typeface means only the style changes: the wheel's current typeface is
            // reused, or the platform default if it has none.
            typeface = mPickerView.getTypeface() == null ? Typeface.DEFAULT : mPickerView.getTypeface();
        }
        if (typeface != null) {
            mPickerView.setTypeface(typeface, style);
        }
    }
}
