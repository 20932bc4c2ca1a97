/*
 * Passes memory-cache decode events for one request to ImageLoader: loaded goes to notifyLoaded,
 * failure to notifyFailed with code 1, and cancel runs only onPrepare. onPrepare runs first for
 * each event; LocalCacheCallback overrides it.
 */
package com.tencent.component.image;

import android.graphics.drawable.Drawable;

import com.tencent.component.cache.image.ImageLoadListener;

class LoadResultCallback implements ImageLoadListener {
	final ImageLoader loader;
	final LoadRequest request;

	public LoadResultCallback(ImageLoader loader, LoadRequest request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public void onImageCanceled(String path) {
		onPrepare(path);
	}

	@Override
	public void onImageFailed(String path, Throwable error) {
		onPrepare(path);
		loader.notifyFailed(request, 1, error);
	}

	@Override
	public void onImageLoaded(String path, Drawable drawable, boolean isProgressive) {
		onPrepare(path);
		loader.notifyLoaded(request, drawable);
	}

	public void onPrepare(String path) {
	}
}
