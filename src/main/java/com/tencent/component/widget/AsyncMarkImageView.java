package com.tencent.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * An AsyncImageView that draws a mark (e.g. a "GIF" or video badge) in its bottom-right corner,
 * over the image.
 */
public class AsyncMarkImageView extends AsyncImageView {

    private Drawable mark;

    private boolean markVisible = true;

    public AsyncMarkImageView(Context context) {
        this(context, null);
    }

    public AsyncMarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WeakImageTarget<? extends AsyncImageView> createTarget() {
        return new AsyncMarkImageTarget(this);
    }

    public void setMarker(Drawable mark) {
        this.mark = mark;
        invalidate();
    }

    public void setMarkerVisible(boolean visible) {
        if (markVisible != visible) {
            markVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable m = mark;
        if (m != null && markVisible) {
            int w = m.getIntrinsicWidth();
            int h = m.getIntrinsicHeight();
            int right = getWidth() - getPaddingRight();
            int bottom = getHeight() - getPaddingBottom();
            m.setBounds(right - Math.max(w, 0), bottom - Math.max(h, 0), right, bottom);
            m.draw(canvas);
        }
    }
}
