/*
 * Margin layout params for FlowLayout children, with a per-child gravity. It is read from the
 * FlowLayout_Layout attributes when inflated, or -1 when no attribute is set. FlowLayout uses it
 * only to move the child vertically within its row.
 */
package com.tencent.oscar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.oscar.Styleable;

public class FlowLayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity = -1;

    public FlowLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlowLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.FlowLayout_Layout);

        try {
            this.gravity = array.getInt(0, -1);
        } finally {
            array.recycle();
        }

    }

    public FlowLayoutParams(android.view.ViewGroup.LayoutParams source) {
        super(source);
    }
}
