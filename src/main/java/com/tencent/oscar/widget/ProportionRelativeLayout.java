/*
 * Makes its height follow its width. Whatever height the parent offers is ignored and replaced by
 * width times 14/9, passed on with the width's measure mode.
 */
package com.tencent.oscar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * <h>ProportionRelativeLayout</h>
 * 自适应高宽比为14:9的视图控件
 */
public class ProportionRelativeLayout extends RelativeLayout {

    //高度与宽度的比例
    final float ratio = 1.5555556F;

    public ProportionRelativeLayout(Context context) {
        super(context);
    }

    public ProportionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionRelativeLayout(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast truncates: a 900 px width gives a 1400 px height, and a 100 px width gives 155
        // (from 155.56).
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio),
                MeasureSpec.getMode(widthMeasureSpec)));
    }

}
