/*
 * ImageLoader's concrete task, carrying per-request state that the loader fills in during cache
 * lookup, download and decode.
 */
package com.tencent.component.image;

import com.tencent.component.cache.image.ImageLoadListener;

final class LoadRequest extends LoadTask {
    final ImageLoader loader;
    String localPath;
    String primaryPath;
    String fallbackPath;
    Object downloadTask;
    /**
     * Non-null once a memory-cache decode has started; used to cancel it.
     */
    ImageLoadListener listener;

    LoadRequest(ImageLoader loader, String url, String cacheKey, RequestListener requestListener, ImageOptions options) {
        super(url, cacheKey, requestListener, options);
        this.loader = loader;
    }

    /**
     * Never null: falls back to the loader's default options.
     */
    public ImageOptions getOptions() {
        ImageOptions options = getImageOptions();
        return (options != null) ? options : ImageLoader.defaultOptions;
    }

    public void cancelBase() {
        super.cancel();
    }

    /**
     * Routes through the loader so pending bookkeeping and background cleanup happen; cancelBase
     * is only the base state change.
     */
    @Override
    public void cancel() {
        loader.cancel(this);
    }
}
