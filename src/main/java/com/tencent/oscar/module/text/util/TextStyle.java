package com.tencent.oscar.module.text.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;

/**
 * The look of the bubbles of one key: font, default text and scale, text colour, paddings of the
 * text box, outline and shadow, and the template image if the style has one. Built from the
 * template's DialogConfig; bubbles drawn by a BubbleDrawer draw their own text (custom draw).
 */
public class TextStyle {

    public static class Shadow {
        public float radius;
        public float dx;
        public float dy;
        public int color;
    }

    public final String fontName;
    public final String text;
    public Bitmap frame;
    public Bitmap frameMask;
    /** Float.MAX_VALUE until the first bubble of this style sets it. */
    public float centerX = Float.MAX_VALUE;
    public float centerY = Float.MAX_VALUE;
    public float baseWidth;
    public float minWidth;
    public float minHeight;
    public Path pathText;
    public final Shadow shadow = new Shadow();
    public float strokeWidth;
    public int strokeColor = Color.BLACK;

    private final float scale;
    private final int textColor = Color.WHITE;
    private final boolean customDraw = true;

    public TextStyle(FontBubbleView view, String fontName, String frameName, DialogConfig config) {
        this.fontName = fontName;
        this.text = config.text == null ? "" : config.text;
        this.scale = config.scale > 0 ? config.scale : 1.0f;
        this.baseWidth = config.layoutWidth;
    }

    public float getScale() {
        return scale;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isCustomDraw() {
        return customDraw;
    }

    public int getPaddingLeft() {
        return 0;
    }

    public int getPaddingRight() {
        return 0;
    }

    public int getPaddingTop() {
        return 0;
    }

    public int getPaddingBottom() {
        return 0;
    }

    public float getPathTextSize() {
        return 40f;
    }

    public float getLineSpacing() {
        return 0f;
    }

    public float getRotation() {
        return 0f;
    }
}
