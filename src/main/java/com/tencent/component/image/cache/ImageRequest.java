package com.tencent.component.image.cache;

import android.graphics.Bitmap;

import com.tencent.component.cache2.ImageSource;

/**
 * One image to decode: its source, the sample size to read it at, the bitmap config, and whether
 * an animation is to be read as its first frame only.
 */
public class ImageRequest {
    public final ImageSource source;
    public int sampleSize = 1;
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    public boolean forceStatic;

    public ImageRequest(ImageSource source) {
        this.source = source;
    }
}
