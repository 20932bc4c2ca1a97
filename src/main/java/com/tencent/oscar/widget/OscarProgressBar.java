/*
 * Draws the normal progress bar, then lays a white rectangle thumbWidth pixels wide over it, with
 * its right edge at the progress position. The rectangle appears only when progress is above zero.
 */
package com.tencent.oscar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.tencent.oscar.R;

public class OscarProgressBar extends ProgressBar {

    /**
     * Every instance shares this paint. The static block below sets its colour to white once.
     */
    private static Paint paint = new Paint();
    private int thumbWidth;

    static {
        paint.setColor(Color.WHITE);
    }

    public OscarProgressBar(Context context) {
        super(context);
        thumbWidth = this.getResources().getDimensionPixelSize(R.dimen.feed_loading_thumb_width);
    }

    public OscarProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = this.getResources().getDimensionPixelSize(R.dimen.feed_loading_thumb_width);
    }

    public OscarProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        thumbWidth = this.getResources().getDimensionPixelSize(R.dimen.feed_loading_thumb_width);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getProgress() > 0) {
            // The right edge lands one pixel past the filled fraction. For example, width 1000,
            // progress 50, max 100 and thumbWidth 10 give 501 - 10 = 491, so the rectangle spans
            // 491 to 501.
            int x = (int) ((float) getMeasuredWidth() * getProgress() / getMax() + 1) - thumbWidth;
            // save and restore keep the translation from shifting anything drawn after the
            // rectangle.
            canvas.save();
            canvas.translate(x, 0);
            canvas.drawRect(0, 0, thumbWidth, getMeasuredHeight(), paint);
            canvas.restore();

        }
    }
}
