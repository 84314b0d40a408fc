/*
 * Only text and color props are named here; React Native's ViewProps also names layout props such
 * as width.
 */
package com.facebook.react.uimanager;

/**
 * Stand-in for React Native's ViewProps: the names of the props that the app's views take.
 */
public class ViewProps {
    public static final String BACKGROUND_COLOR = "backgroundColor";
    public static final String COLOR = "color";
    public static final String FONT_FAMILY = "fontFamily";
    public static final String FONT_SIZE = "fontSize";
    public static final String FONT_STYLE = "fontStyle";
    public static final String FONT_WEIGHT = "fontWeight";
    public static final String ELLIPSIZE_MODE = "ellipsizeMode";
    public static final String LINE_HEIGHT = "lineHeight";
    public static final String TEXT_ALIGN = "textAlign";
    public static final String TEXT_ALIGN_VERTICAL = "textAlignVertical";
    public static final String TEXT_DECORATION_LINE = "textDecorationLine";
    public static final String TEXT_SHADOW_COLOR = "textShadowColor";
    public static final String TEXT_SHADOW_OFFSET = "textShadowOffset";
    public static final String TEXT_SHADOW_RADIUS = "textShadowRadius";
}
