package com.tencent.oscar.utils.cache;

import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.cache.disk.LruDiskCache;
import com.tencent.oscar.base.utils.Logger;

import java.io.IOException;

/**
 * Opens the owner's cache off the main thread, with the same arguments as ensureOpen(). On failure
 * opened stays false, so ensureOpen() retries on next use.
 */
class DiskCacheOpener implements Runnable {

    final DiskCache owner;

    DiskCacheOpener(final DiskCache hostObject) {
        this.owner = hostObject;
    }

    @Override
    public void run() {
        try {
            owner.diskLruCache = LruDiskCache.open(CacheDirs.getLruCacheDir(),
                    1, 1, 104857600L, 0);
            owner.opened = true;
        } catch (IOException e) {
            Logger.e(DiskCache.TAG, e.getMessage());
        }
    }
}
