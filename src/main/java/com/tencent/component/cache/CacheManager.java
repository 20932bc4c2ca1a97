package com.tencent.component.cache;

import android.content.Context;

import com.tencent.component.cache.image.ImageCache;

import java.util.Collection;
import java.util.Collections;

/**
 * The shared caches of images: files on disk and decoded bitmaps in memory.
 */
public final class CacheManager {

    private static final String IMAGE_CACHE_NAME = "image";

    /** Bytes of image files kept on external storage. */
    private static final long IMAGE_EXTERNAL_CAPACITY = 100L * 1024 * 1024;

    /** Bytes of image files kept in internal storage. */
    private static final long IMAGE_INTERNAL_CAPACITY = 20L * 1024 * 1024;

    private static volatile CacheStorage sFileCache;

    private static volatile ImageCache sImageCache;

    private static volatile FileStorageService sStorageService;

    private CacheManager() {
    }

    public static CacheStorage getFileCache(Context context) {
        if (sFileCache == null) {
            synchronized (CacheManager.class) {
                if (sFileCache == null) {
                    sFileCache = new CacheStorage(context, IMAGE_CACHE_NAME, IMAGE_EXTERNAL_CAPACITY, IMAGE_INTERNAL_CAPACITY,
                            CacheMode.LENGTH);
                }
            }
        }
        return sFileCache;
    }

    /**
     * The memory cache of decoded images, an eighth of the app's heap.
     */
    public static ImageCache getImageCache(Context context) {
        if (sImageCache == null) {
            synchronized (CacheManager.class) {
                if (sImageCache == null) {
                    long maxMemory = Runtime.getRuntime().maxMemory();
                    sImageCache = new ImageCache(context, Math.max(maxMemory / 8, 4L * 1024 * 1024));
                }
            }
        }
        return sImageCache;
    }

    /**
     * The service that keeps the file caches within bounds.
     */
    public static FileStorageService getStorageService(final Context context) {
        if (sStorageService == null) {
            synchronized (CacheManager.class) {
                if (sStorageService == null) {
                    sStorageService = new FileStorageService(context, new CacheProvider() {
                        @Override
                        public Collection<CacheStorage> getCaches() {
                            return Collections.singletonList(getFileCache(context));
                        }
                    });
                }
            }
        }
        return sStorageService;
    }
}
