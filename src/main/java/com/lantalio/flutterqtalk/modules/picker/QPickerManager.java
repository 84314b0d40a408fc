/*
 * Registers the picker with React Native as the native component "QPickerAndroid" and translates
 * its JavaScript props into calls on QPicker. Each @ReactProp method receives the view and one
 * prop value. It normalises strings such as font weight, alignment and ellipsize mode into Android
 * constants, and applies defaults when a prop is unset. It also drops values it cannot map, so an
 * unrecognised string leaves the view unchanged.
 */
package com.lantalio.flutterqtalk.modules.picker;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.j0;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewProps;
import com.facebook.react.uimanager.annotations.ReactProp;

public class QPickerManager extends SimpleViewManager<QPicker> {

    public static final String REACT_CLASS = "QPickerAndroid";

    /**
     * Sentinel for "not provided" or "could not be mapped"; also used as the annotation default
     * for numeric props.
     */
    public static final int UNSET = -1;

    @Override
    protected QPicker createViewInstance(ThemedReactContext themedReactContext) {
        return new QPicker(themedReactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = ViewProps.BACKGROUND_COLOR)
    public void setBackgroundColor(QPicker view, Integer backgroundColor) {
        // A null colour, sent when the prop is removed, leaves the previous colour in place. The
        // colour is applied to the inner wheel, not to the surrounding layout.
        if (backgroundColor != null) {
            view.setPickerBackgroundColor(backgroundColor);
        }
    }

    @ReactProp(name = "placeholder")
    public void setPlaceHolder(QPicker view, @j0 String placeHolder){
    }

    @ReactProp(name = ViewProps.COLOR)
    public void setColor(QPicker view, @j0 Integer color) {
        if (color != null) {
            view.setTextColor(color);
        }
    }

    @ReactProp(name = ViewProps.FONT_FAMILY)
    public void setFontFamily(QPicker view, @j0 String fontFamily) {
        if (!TextUtils.isEmpty(fontFamily)) {
            view.setFontFamily(fontFamily);
        }
    }

    @ReactProp(name = ViewProps.FONT_SIZE, defaultFloat = UNSET)
    public void setFontSize(QPicker view, float fontSize) {
        // When the prop is unset the annotation default -1 arrives and is replaced by 14.
        view.setFontSize(fontSize == UNSET ? 14.0F : fontSize);
    }

    @ReactProp(name = ViewProps.FONT_STYLE)
    public void setFontStyle(QPicker view, @j0 String fontStyle) {
        int style = UNSET;
        // Only "italic" and "normal" are mapped; any other value, including null, makes no call.
        if ("italic".equals(fontStyle)) {
            style = Typeface.ITALIC;
        } else if ("normal".equals(fontStyle)) {
            style = Typeface.NORMAL;
        }

        if (style != UNSET) {
            view.setTypeface(null, style);
        }
    }

    /**
     * Accepts only "100" through "900": three characters, ending in "00", with a first digit of 1
     * to 9. For example, "700" gives 7 * 100 = 700, while "750", "50" or "bold" give UNSET.
     */
    private int parseNumericFontWeight(String fontWeightString){
        return (fontWeightString.length() != 3 ||
                !fontWeightString.endsWith("00") ||
                fontWeightString.charAt(0) > '9' ||
                fontWeightString.charAt(0) < '1')
                ? UNSET
                : 100 * (fontWeightString.charAt(0) - '0');
    }

    @ReactProp(name = ViewProps.FONT_WEIGHT)
    public void setFontWeight(QPicker view, @j0 String fontWeightString){
        int fontWeightNumeric = fontWeightString != null ? this.parseNumericFontWeight(fontWeightString) : UNSET;
        // Numeric weights of 500 or more and "bold" map to BOLD; "normal" and numeric weights
        // below 500 map to NORMAL. For example, "600" gives BOLD and "300" gives NORMAL. Anything
        // else, including null, leaves UNSET, which is still passed on as the style.
        int fontWeight = (fontWeightNumeric >= 500 || "bold".equals(fontWeightString)) ? Typeface.BOLD :
                ("normal".equals(fontWeightString) || (fontWeightNumeric != UNSET && fontWeightNumeric < 500)) ?
                        Typeface.NORMAL : UNSET;
        view.setTypeface(null, fontWeight);
    }

    @ReactProp(name = "items")
    public void setItems(QPicker view, @j0 ReadableArray items){
        view.setItems(items);
    }

    @ReactProp(name = ViewProps.ELLIPSIZE_MODE)
    public void setLineBreakMode(QPicker view, @j0 String ellipsizeMode) {
        if (ellipsizeMode == null) {
            return;
        }

        // Only "head", "middle" and "tail" are mapped; other values leave the ellipsize setting
        // unchanged.
        if (ellipsizeMode.equals("head")) {
            view.setEllipsize(TextUtils.TruncateAt.START);
        } else if (ellipsizeMode.equals("middle")) {
            view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else if (ellipsizeMode.equals("tail")) {
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @ReactProp(name = ViewProps.LINE_HEIGHT, defaultInt = UNSET)
    public void setLineHeight(QPicker view, int lineHeight) {
        // An unset line height arrives as -1 and is forwarded unchanged.
        view.setLineHeight(lineHeight);
    }

    @ReactProp(name = "numberOfLines", defaultInt = Integer.MAX_VALUE)
    public void setNumberOfLines(QPicker view, int numberOfLines) {
        // 0 is treated as "no limit" and becomes Integer.MAX_VALUE.
        view.setMaxLines(numberOfLines == 0 ? Integer.MAX_VALUE : numberOfLines);
        // Always sets END truncation. If this prop is applied after ellipsizeMode, it replaces the
        // value that ellipsizeMode chose.
        view.setEllipsize(TextUtils.TruncateAt.END);
    }

    @ReactProp(name = "selectable")
    public void setSelectable(QPicker view, boolean isSelectable) {
        view.setTextIsSelectable(isSelectable);
    }

    @ReactProp(name = "selected")
    public void setSelected(QPicker view, int index) {
        // QPicker ignores an index equal to the one it already holds, including one reached by the
        // user scrolling.
        view.setSelected(index);
    }

    @ReactProp(name = ViewProps.TEXT_ALIGN)
    public void setTextAlign(QPicker view, @j0 String textAlign) {
        if (textAlign == null || "auto".equals(textAlign)) {
            // NO_GRAVITY is 0, which QPicker replaces with the wheel's original horizontal
            // gravity.
            view.setGravityHorizontal(Gravity.NO_GRAVITY);
        } else if ("left".equals(textAlign)) {
            view.setGravityHorizontal(Gravity.LEFT);
        } else if ("right".equals(textAlign)) {
            view.setGravityHorizontal(Gravity.RIGHT);
        } else if ("center".equals(textAlign)) {
            view.setGravityHorizontal(Gravity.CENTER_HORIZONTAL);
        } else if ("justify".equals(textAlign)) {
            // The wheel has no justify mode, so "justify" is rendered as left-aligned.
            view.setGravityHorizontal(Gravity.LEFT);
        }
    }

    @ReactProp(name = ViewProps.TEXT_ALIGN_VERTICAL)
    public void setTextAlignVertical(QPicker view, @j0 String textAlignVertical) {
        if (textAlignVertical == null || "auto".equals(textAlignVertical)) {
            // NO_GRAVITY makes QPicker restore the wheel's original vertical gravity.
            view.setGravityVertical(Gravity.NO_GRAVITY);
        } else if ("top".equals(textAlignVertical)) {
            view.setGravityVertical(Gravity.TOP);
        } else if ("bottom".equals(textAlignVertical)) {
            view.setGravityVertical(Gravity.BOTTOM);
        } else if ("center".equals(textAlignVertical)) {
            view.setGravityVertical(Gravity.CENTER_VERTICAL);
        }
    }

    @ReactProp(name = ViewProps.TEXT_DECORATION_LINE)
    public void setTextDecorationLine(QPicker view, @j0 String textDecorationLine) {
        if (textDecorationLine == null) {
            return;
        }

        for (String s : textDecorationLine.split(" ")) {
            if ("underline".equals(s)) {

            } else if ("line-through".equals(s)) {

            }
        }
    }

    @ReactProp(name = ViewProps.TEXT_SHADOW_COLOR, customType = "Color", defaultInt = 0x55000000)
    public void setTextShadowColor(QPicker view, int color) {
        // When the prop is unset, the annotation default 0x55000000 is used.
        view.setTextShadowColor(color);
    }

    @ReactProp(name = ViewProps.TEXT_SHADOW_OFFSET)
    public void setTextShadowOffset(QPicker view, ReadableMap offsetMap) {
        float dx = 0, dy = 0;
        if (offsetMap != null) {
            if (offsetMap.hasKey("width") && !offsetMap.isNull("width")) {
                dx = (float) offsetMap.getDouble("width");
                // Offsets arrive in dp and are converted to pixels before being stored.
                dx = PixelUtil.toPixelFromDIP(dx);
            }
            if (offsetMap.hasKey("height") && !offsetMap.isNull("height")) {
                dy = (float) offsetMap.getDouble("height");
                dy = PixelUtil.toPixelFromDIP(dy);
            }
        }

        // Both components must be positive to be forwarded. A zero or negative offset, or a null
        // map, leaves the previous offset in QPicker untouched.
        if (dx > 0 && dy > 0) {
            view.setTextShadowOffset(dx, dy);
        }
    }

    @ReactProp(name = ViewProps.TEXT_SHADOW_RADIUS, defaultInt = 1)
    public void setTextShadowRadius(QPicker view, float radius) {
        // The shadow only appears once this radius and both offsets are positive, as checked in
        // QPicker.
        view.setTextShadowRadius(radius);
    }

}
