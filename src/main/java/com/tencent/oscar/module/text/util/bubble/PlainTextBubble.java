package com.tencent.oscar.module.text.util.bubble;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Text alone; a shadow only when the bubble's shadow flag is on.
 */
public class PlainTextBubble extends BubbleDrawer {

    public PlainTextBubble(CharSequence text, TextPaint paint, int width, Layout.Alignment alignment, float spacingMult,
                           float spacingAdd, boolean includePad, TextUtils.TruncateAt ellipsize, Typeface typeface) {
        super(text, paint, width, alignment, spacingMult, spacingAdd, includePad, ellipsize, typeface);
    }

    @Override
    protected void drawEffect(Canvas canvas) {
        if (shadow) {
            drawShadowPass(canvas);
        }
    }
}
