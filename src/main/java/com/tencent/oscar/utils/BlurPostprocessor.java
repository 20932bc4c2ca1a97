/*
 * Image-pipeline postprocessor that blurs at radius 25. It uses RenderScript on API 17 and later
 * and the Java stack blur on older devices.
 */
package com.tencent.oscar.utils;

import android.graphics.Bitmap;

import com.tencent.oscar.base.utils.DeviceFeatures;

public class BlurPostprocessor extends com.facebook.imagepipeline.request.BasePostprocessor {
    @Override
    public void process(Bitmap bitmap, Bitmap destBitmap) {
        if (DeviceFeatures.isJellyBeanMr1OrLater()) {
            // The RenderScript path returns a new ARGB_8888 bitmap, and the stack-blur path blurs
            // a copy, so destBitmap itself is only read.
            super.process(bitmap, ImageUtils.blurBitmapRenderScript(destBitmap));
        } else {
            super.process(bitmap, ImageUtils.blurBitmap(destBitmap, 25, false));
        }
    }
}
