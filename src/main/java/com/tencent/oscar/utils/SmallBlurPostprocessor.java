/*
 * Postprocessor that blurs a copy of the destination bitmap with the Java stack blur at a small
 * radius of 3, on every OS level.
 */
package com.tencent.oscar.utils;

import android.graphics.Bitmap;

public class SmallBlurPostprocessor extends com.facebook.imagepipeline.request.BasePostprocessor {
    @Override
    public void process(Bitmap bitmap, Bitmap destBitmap) {
        System.currentTimeMillis();
        super.process(bitmap, ImageUtils.blurBitmap(destBitmap, 3, false));
    }
}
