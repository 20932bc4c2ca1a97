package com.tencent.oscar.utils;

import android.graphics.Bitmap;

public class SmallBlurPostprocessor extends com.facebook.imagepipeline.l.a_2 {
    @Override
    public void a(Bitmap bitmap, Bitmap destBitmap) {
        System.currentTimeMillis();
        // Passes on a radius-3 blurred copy; destBitmap itself is not modified.
        super.a(bitmap, ImageUtils.blurBitmap(destBitmap, 3, false));
    }
}
