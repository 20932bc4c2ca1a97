package com.tencent.component.image;

import android.graphics.drawable.Drawable;

/**
 * ImageOptions plus what ImageDisplayer shows while loading and on error, and the loader to use
 * (the shared one when null).
 */
public class DisplayOptions extends ImageOptions {
    final ImageLoader loader;
    final boolean memoryOnly;
    final int loadingResId;
    final Drawable loadingDrawable;
    final boolean skipLoading;
    final int errorResId;
    final Drawable errorDrawable;
    final boolean skipError;
    final int width;
    final int height;

    protected DisplayOptions(DisplayOptionsBuilder builder) {
        super(builder);
        loader = builder.loader;
        memoryOnly = builder.memoryOnly;
        loadingResId = builder.loadingResId;
        loadingDrawable = builder.loadingDrawable;
        skipLoading = builder.skipLoading;
        errorResId = builder.errorResId;
        errorDrawable = builder.errorDrawable;
        skipError = builder.skipError;
        width = builder.width;
        height = builder.height;
    }
}
