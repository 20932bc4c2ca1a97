package com.tencent.component.cache.image;

import android.graphics.drawable.Drawable;

/**
 * Told, on the decoding thread, how loading a file through ImageCache ended.
 */
public interface ImageLoadListener {
    void onImageLoaded(String path, Drawable drawable, boolean isProgressive);

    void onImageFailed(String path, Throwable error);

    void onImageCanceled(String path);
}
