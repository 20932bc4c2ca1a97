package com.tencent.component.utils.gif;

import android.graphics.Bitmap;

/**
 * A frame read progressively from a stream (see StreamDecoder).
 */
public class Frame extends DecodedFrame {
    public Frame(Bitmap bitmap, int delay, int index) {
        super(bitmap, delay, index);
    }
}
