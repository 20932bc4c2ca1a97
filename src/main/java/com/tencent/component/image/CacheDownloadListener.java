/*
 * Turns download events for one request into loader calls. On completion it takes the first valid
 * file from primaryPath and fallbackPath, stores it in the request's disk cache under the request
 * key, then starts a memory-cache decode with a LocalCacheCallback as the request's listener.
 */
package com.tencent.component.image;

import android.text.TextUtils;

import com.tencent.component.cache.CacheStorage;

import java.io.File;

class CacheDownloadListener implements DownloadListener {
	final ImageLoader loader;
	final LoadRequest request;

	public CacheDownloadListener(ImageLoader loader, LoadRequest request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public void onFailed(String url) {
		loader.notifyFailed(request, 0, null);
	}

	@Override
	public void onComplete(String url, long size) {
		File file = TextUtils.isEmpty(request.primaryPath) ? null : new File(request.primaryPath);
		// A file is valid only if it is a regular, non-empty file; when neither path qualifies the
		// request fails with code -1.
		if (!(ImageLoader.isValidFile(file))) {
			file = TextUtils.isEmpty(request.fallbackPath) ? null : new File(request.fallbackPath);
			if (!(ImageLoader.isValidFile(file))) {
				loader.notifyFailed(request, -1, null);
				return;
			}
		}

		CacheStorage diskCache = loader.getDiskCacheFor(request);
		diskCache.put(request.getKey(), file);

		// A reported size of 0 marks the cached copy for removal once the decode settles;
		// fromCacheOnly is then switched off on the request's shared decode options.
		boolean removeLocalCache = size == 0L;
		request.localPath = file.getAbsolutePath();
		request.listener = new LocalCacheCallback(this, request, removeLocalCache, diskCache);
		if ((removeLocalCache) && (request.getOptions().isFromCacheOnly())) {
			request.getOptions().getRequestOptions().fromCacheOnly = false;
		}
		loader.getMemoryCache().loadDrawable(request.localPath, request.listener,
				request.getOptions().getRequestOptions());
	}

	@Override
	public void onProgress(String url, long total, float progress) {
		loader.publishProgress(request, progress);
	}
}
