package com.tencent.oscar.utils;

import android.graphics.Bitmap;

import com.tencent.oscar.base.utils.DeviceFeatures;

public class BlurPostprocessor extends com.facebook.imagepipeline.l.a_2 {
    @Override
    public void a(Bitmap bitmap, Bitmap destBitmap) {
        // API 17 and later uses RenderScript. Older devices use the Java blur at the same radius,
        // 25.
        if (DeviceFeatures.isJellyBeanMr1OrLater()) {
            super.a(bitmap, ImageUtils.blurBitmapRenderScript(destBitmap));
        } else {
            super.a(bitmap, ImageUtils.blurBitmap(destBitmap, 25, false));
        }
    }
}
