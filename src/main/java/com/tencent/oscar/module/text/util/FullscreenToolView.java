package com.tencent.oscar.module.text.util;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A full-screen view over a photo. displayRect is where the photo shows inside the view: the
 * whole view, or, once the photo's bounds are known, the photo fitted and centred in it.
 */
public class FullscreenToolView extends View {
    public final RectF displayRect = new RectF();
    protected RectF photoBounds;

    public FullscreenToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhotoBounds(RectF bounds) {
        this.photoBounds = bounds;
        updateDisplayRect(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDisplayRect(w, h);
    }

    private void updateDisplayRect(int w, int h) {
        if (photoBounds == null || photoBounds.width() <= 0 || photoBounds.height() <= 0 || w <= 0 || h <= 0) {
            displayRect.set(0, 0, w, h);
            return;
        }
        float fit = Math.min(w / photoBounds.width(), h / photoBounds.height());
        float dw = photoBounds.width() * fit;
        float dh = photoBounds.height() * fit;
        displayRect.set((w - dw) / 2f, (h - dh) / 2f, (w + dw) / 2f, (h + dh) / 2f);
    }
}
