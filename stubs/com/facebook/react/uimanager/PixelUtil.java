package com.facebook.react.uimanager;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Stand-in for React Native's PixelUtil.
 */
public class PixelUtil {

    public static float toPixelFromDIP(float value) {
        // System metrics, not React Native's window metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }
}
