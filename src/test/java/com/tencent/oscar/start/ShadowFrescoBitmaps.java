package com.tencent.oscar.start;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.Bitmaps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

/**
 * Host side: Fresco's Bitmaps (a postprocessor's copy into its own bitmap) is native code from
 * libimagepipeline, which the JVM lacks. Nothing is loaded, and the copy of the source's pixel rows
 * into the destination (same config and size) is done in Java.
 */
@Implements(Bitmaps.class)
public class ShadowFrescoBitmaps {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeCopyBitmap(Bitmap dest, int destStride, Bitmap src, int srcStride, int rows) {
        ByteBuffer pixels = ByteBuffer.allocate(srcStride * rows);
        src.copyPixelsToBuffer(pixels);
        pixels.rewind();
        dest.copyPixelsFromBuffer(pixels);
    }
}
