package com.tencent.oscar.module.text.util.bubble;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Text with an outline in the stroke colour.
 */
public class OutlineTextBubble extends BubbleDrawer {

    public OutlineTextBubble(CharSequence text, TextPaint paint, int width, Layout.Alignment alignment, float spacingMult,
                             float spacingAdd, boolean includePad, TextUtils.TruncateAt ellipsize, Typeface typeface) {
        super(text, paint, width, alignment, spacingMult, spacingAdd, includePad, ellipsize, typeface);
    }

    @Override
    protected void drawEffect(Canvas canvas) {
        if (!isOutlined()) {
            drawPass(canvas, getStrokeColor(), Paint.Style.FILL_AND_STROKE, paint.getTextSize() / 8f);
        }
    }
}
