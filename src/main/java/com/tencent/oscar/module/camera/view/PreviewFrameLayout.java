/*
 * Layout that always takes exactly the size its parent offers and reports each size change to an
 * optional SizeListener. The constructor sets a 4:3 ratio through setAspectRatio, which requests a
 * layout whenever the ratio changes.
 */
package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.oscar.base.utils.Logger;

public class PreviewFrameLayout extends RelativeLayout {
    private static final String TAG = PreviewFrameLayout.class.getSimpleName();
    private SizeListener sizeChangedListener;
    private double aspectRatio;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.d(TAG, "[PreviewFrameLayout] + BEGIN");

        setAspectRatio(4.0 / 3.0);

        Logger.d(TAG, "[PreviewFrameLayout] + END");
    }

    /**
     *  设置预览框长宽
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are rewritten as EXACTLY with their sizes, so AT_MOST and UNSPECIFIED specs
        // from the parent are treated as fixed sizes and children measure against them.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.i(TAG, "[onSizeChanged] w = " + w + ", h = " +h + ", oldw = " + oldw + ", oldh = " + oldh);
        // Fires on every size change, including the first layout from 0 x 0. With no listener set,
        // the change is only logged.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h);
        }
    }

    /**
     *
     * @param changed This is a new size or position for this view
     * @param l Left position, relative to parent
     * @param t Top position
     * @param r Right position
     * @param b Bottom position, relative to parent
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnSizeChangedListener(SizeListener listener) {
        this.sizeChangedListener = listener;
    }

    public void setAspectRatio(double ratio) {
        // Non-positive ratios throw IllegalArgumentException, and an unchanged ratio skips
        // requestLayout.
        if (ratio <= 0.0) throw new IllegalArgumentException();

        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }
}
