package com.tencent.oscar.module.text.util.bubble;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Text over a soft drop shadow.
 */
public class ShadowTextBubble extends BubbleDrawer {

    public ShadowTextBubble(CharSequence text, TextPaint paint, int width, Layout.Alignment alignment, float spacingMult,
                            float spacingAdd, boolean includePad, TextUtils.TruncateAt ellipsize, Typeface typeface) {
        super(text, paint, width, alignment, spacingMult, spacingAdd, includePad, ellipsize, typeface);
        shadow = true;
    }

    @Override
    protected void drawEffect(Canvas canvas) {
        drawShadowPass(canvas);
    }
}
