/*
 * Decode callback for a freshly downloaded file. Before any decode outcome reaches the loader, it
 * removes the request's disk cache entry when the download reported size 0. request2 is the same
 * request the base class holds.
 */
package com.tencent.component.image;

import com.tencent.component.cache.CacheStorage;
import com.tencent.component.utils.Logger;

class LocalCacheCallback extends LoadResultCallback {
    final CacheDownloadListener downloadListener;
    final LoadRequest request2;
    final boolean removeLocalCache;
    final CacheStorage diskCache;

    LocalCacheCallback(CacheDownloadListener downloadListener, LoadRequest request2, boolean removeLocalCache, CacheStorage diskCache) {
        super(downloadListener.loader, request2);
        this.downloadListener = downloadListener;
        this.request2 = request2;
        this.removeLocalCache = removeLocalCache;
        this.diskCache = diskCache;
    }

    @Override
    public void onPrepare(String path) {
        if (removeLocalCache) {
            diskCache.remove(request2.getKey());
            Logger.info("ImageLoader", "no cache requested and local cache is removed, url=" + request2.getUrl());
        }
    }
}
