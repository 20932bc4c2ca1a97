/*
 * Linear layout with the same ratio sizing as RatioBasedFrameLayout, read from XML only and not
 * changeable afterward. With base 1 the height comes from the width, and with base 2 the width
 * comes from the height. Example: base 2, height 120, ratio 0.75 gives width 90.
 */
package com.tencent.oscar.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.oscar.base.Styleable;

public class RatioBasedLinearLayout extends LinearLayout {
    /**
     * A value of 0 or less, the default, keeps the normal measurement.
     */
    private float ratio;
    private int base;

    public RatioBasedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, Styleable.RatioBasedLinearLayout);
                this.ratio = typedArray.getFloat(Styleable.RatioBasedLinearLayout_ratio, 0.0F);
                this.base = typedArray.getInt(Styleable.RatioBasedLinearLayout_base, 0);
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
            // Children keep their sizes from the original measure pass.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * this.ratio));
        } else if ((this.ratio > 0.0F) && (this.base == 2)) {
            setMeasuredDimension((int) (getMeasuredHeight() * this.ratio), getMeasuredHeight());
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
