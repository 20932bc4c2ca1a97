/*
 * Abstract image held in a cache: it makes a Drawable for a target size, reports its size, and
 * says whether it is recycled or decoded.
 */
package com.tencent.component.cache.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public abstract class CachedImage {
    public abstract Drawable createDrawable(Resources resources, int targetWidth, int targetHeight);

    public abstract int getSize();

    public abstract boolean isRecycled();

    public abstract boolean isDecoded();
}
