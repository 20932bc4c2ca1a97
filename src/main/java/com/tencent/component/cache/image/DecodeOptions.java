package com.tencent.component.cache.image;

import android.graphics.Bitmap;

import com.tencent.component.cache2.BitmapProcessor;

/**
 * How ImageCache decodes a file: the size to fit (-1 for the image's own), the bitmap config, a
 * processor applied after decoding, and which caches it may use.
 */
public class DecodeOptions {
    public int width = -1;
    public int height = -1;
    public boolean useLocalCache;
    public boolean memoryCacheEnabled = true;
    public boolean diskCacheEnabled = true;
    /** Only answer from the memory cache; never decode. */
    public boolean fromCacheOnly;
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    public BitmapProcessor processor;

    /**
     * The memory-cache key of a file decoded with these options.
     */
    String keyFor(String path) {
        return path + "#" + width + "x" + height + "#" + bitmapConfig + (processor != null ? "#" + processor.getClass().getName()
                + ":" + processor.getKey() : "");
    }
}
