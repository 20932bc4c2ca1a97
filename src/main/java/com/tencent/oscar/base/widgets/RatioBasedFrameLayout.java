/*
 * Frame layout that measures normally and then sets one side from the other by a ratio. With base
 * 1 the height comes from the width, with base 2 the width comes from the height, and otherwise
 * the normal measurement stands. Example: width 400, ratio 0.5, base 1 gives height 200.
 */
package com.tencent.oscar.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.oscar.base.Styleable;

public class RatioBasedFrameLayout extends FrameLayout {
    /**
     * A value of 0 or less, including the default, turns the ratio off.
     */
    private float ratio;
    /**
     * Default 0 matches neither 1 nor 2, so no ratio applies.
     */
    private int base;

    public RatioBasedFrameLayout(Context context) {
        super(context);
    }

    public RatioBasedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs,
                        Styleable.RatioBasedFrameLayout);
                this.ratio = typedArray.getFloat(
                        Styleable.RatioBasedFrameLayout_ratio, 0.0F);
                this.base = typedArray.getInt(
                        Styleable.RatioBasedFrameLayout_base, 0);
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if ((this.ratio > 0.0F) && (this.base == 1)) {
            // Children keep the sizes measured from the original specs; only this layout's own
            // size changes.
            setMeasuredDimension(getMeasuredWidth(),
                    (int) (getMeasuredWidth() * this.ratio));
        } else if ((this.ratio > 0.0F) && (this.base == 2)) {
            // The int cast truncates: height 301 with ratio 1.5 gives width 451.
            setMeasuredDimension((int) (getMeasuredHeight() * this.ratio),
                    getMeasuredHeight());
        } else {
            setMeasuredDimension(getMeasuredWidth(),
                    getMeasuredHeight());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * requestLayout makes the new ratio apply on the next measure pass; it has no effect unless
     * base is 1 or 2.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }
}
