package com.tencent.component.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that reports a chosen size as its intrinsic size (e.g. the size a sampled
 * bitmap stands for), instead of the bitmap's own.
 */
public class SizedBitmapDrawable extends BitmapDrawable {

    private int targetWidth = -1;

    private int targetHeight = -1;

    public SizedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * A size of 0 or less on a side keeps the bitmap's own.
     */
    public void setTargetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return targetWidth > 0 ? targetWidth : super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return targetHeight > 0 ? targetHeight : super.getIntrinsicHeight();
    }
}
