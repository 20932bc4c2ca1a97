package com.tencent.component.cache.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public abstract class CachedImage {
    public abstract Drawable createDrawable(Resources resources, int i, int i2);

    public abstract int getLoopCount();

    public abstract boolean isAnimated();

    public abstract boolean isDecoded();
}
