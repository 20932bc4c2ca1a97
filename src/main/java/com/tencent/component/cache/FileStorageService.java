package com.tencent.component.cache;

import android.content.Context;

import com.tencent.component.task.CancelTrackers;
import com.tencent.component.task.Task;
import com.tencent.component.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps the disk caches of a provider within bounds: a trim brings every cache that passed its
 * trim threshold down to the keep ratio of its capacity. Work runs on one background thread.
 */
public class FileStorageService {

    private static final String TAG = "FileStorageService";

    /** A cache is trimmed once its use passes this share of its capacity. */
    static final float TRIM_THRESHOLD = 0.9f;

    /** What a trim leaves, as a share of the capacity. */
    static final float KEEP_RATIO = 0.7f;

    final CacheProvider cacheProvider;

    private final Context context;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "file-storage");
            thread.setDaemon(true);
            return thread;
        }
    });

    private volatile StorageLowListener storageLowListener;

    /**
     * Told when the caches are nearly empty after a trim, which means the device is short of
     * space rather than the caches being full.
     */
    public interface StorageLowListener {
        void onStorageLow(Context context);
    }

    public FileStorageService(Context context, CacheProvider provider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.cacheProvider = provider;
    }

    public void setStorageLowListener(StorageLowListener listener) {
        this.storageLowListener = listener;
    }

    /**
     * What a cache keeps after a trim: all of it below the threshold, else the keep ratio of its
     * capacity. For capacity 1000: 850 used keeps 850, 950 used keeps 700.
     */
    static long computeRemain(FileStorageService service, long capacity, long used) {
        if (capacity <= 0 || used <= capacity * TRIM_THRESHOLD) {
            return used;
        }
        return (long) (capacity * KEEP_RATIO);
    }

    static void notifyStorageLow(FileStorageService service, Context context) {
        Logger.w(TAG, "storage is low");
        StorageLowListener listener = service.storageLowListener;
        if (listener != null) {
            listener.onStorageLow(context);
        }
    }

    /**
     * Trims the external (or, when external is false, internal) places of every cache.
     */
    public void trim(boolean external) {
        run(new CacheTrimTask(this, external, context));
    }

    /**
     * Deletes every file of the cache.
     */
    public void clear(CacheStorage storage) {
        run(new CacheClearTask(storage));
    }

    private void run(final Task<?> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run(new CancelTrackers.Simple());
                } catch (Throwable e) {
                    Logger.e(TAG, "storage task failed", e);
                }
            }
        });
    }
}
