package com.tencent.oscar.module.text.util;

import android.graphics.Canvas;
import android.text.TextPaint;

/**
 * Draws a bubble's text block for styles that draw their text themselves. The default draws
 * nothing, as a bubble with a BubbleDrawer draws its text with it.
 */
public class TextBlockDrawer {
    protected TextPaint paint;

    public void setPaint(TextPaint paint) {
        this.paint = paint;
    }

    public void draw(Canvas canvas) {
    }
}
