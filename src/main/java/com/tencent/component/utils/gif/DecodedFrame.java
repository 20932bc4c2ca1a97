package com.tencent.component.utils.gif;

import android.graphics.Bitmap;

/**
 * One frame of an animation: its picture, its place in the animation and how long it shows (ms).
 */
public class DecodedFrame {
    public final Bitmap bitmap;
    public final int delay;
    public final int index;

    public DecodedFrame(Bitmap bitmap, int delay, int index) {
        this.bitmap = bitmap;
        this.delay = delay;
        this.index = index;
    }
}
