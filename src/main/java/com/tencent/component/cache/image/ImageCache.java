package com.tencent.component.cache.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.component.cache2.ImageUtils;
import com.tencent.component.utils.Logger;
import com.tencent.component.utils.cache.LruCache;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Decodes image files into drawables and keeps the decoded bitmaps in memory, up to a number of
 * bytes, least recently used first out. A file is decoded at the smallest power-of-two sample
 * that still covers the requested size.
 */
public class ImageCache {

    private static final String TAG = "ImageCache";

    private final Resources resources;

    private final int heapLimit;

    private final LruCache<String, Bitmap> memory;

    private final ExecutorService executor;

    private final Map<Object, Future<?>> pending = new HashMap<Object, Future<?>>();

    public ImageCache(Context context, long maxBytes) {
        this.resources = context.getResources();
        this.heapLimit = ImageUtils.getMemoryLimit(context) / 4;
        this.memory = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected long sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        final AtomicInteger count = new AtomicInteger();
        this.executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "image-decode-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * The decoded image if memory holds it; null otherwise.
     */
    public Drawable getMemoryDrawable(String path, DecodeOptions options) {
        if (path == null || options == null || !options.memoryCacheEnabled) {
            return null;
        }
        Bitmap bitmap = memory.get(options.keyFor(path));
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * Like getMemoryDrawable: a lookup that never decodes, so it is safe on the UI thread.
     */
    public Drawable getDrawable(String path, DecodeOptions options) {
        return getMemoryDrawable(path, options);
    }

    /**
     * Decodes the file in the background and tells the listener. A memory hit is told at once.
     */
    public void loadDrawable(final String path, final ImageLoadListener listener, final DecodeOptions options) {
        Drawable cached = getMemoryDrawable(path, options);
        if (cached != null) {
            listener.onImageLoaded(path, cached, false);
            return;
        }
        if (options.fromCacheOnly) {
            listener.onImageFailed(path, null);
            return;
        }
        final Object taskKey = taskKey(path, listener);
        final Future<?>[] self = new Future<?>[1];
        Future<?> previous;
        synchronized (pending) {
            self[0] = executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = decode(path, options);
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        if (options.memoryCacheEnabled) {
                            memory.put(options.keyFor(path), bitmap);
                        }
                        listener.onImageLoaded(path, new BitmapDrawable(resources, bitmap), false);
                    } catch (Throwable e) {
                        Logger.w(TAG, "cannot decode " + path, e);
                        listener.onImageFailed(path, e);
                    } finally {
                        synchronized (pending) {
                            if (pending.get(taskKey) == self[0]) {
                                pending.remove(taskKey);
                            }
                        }
                    }
                }
            });
            previous = pending.put(taskKey, self[0]);
        }
        if (previous != null && previous.cancel(true)) {
            listener.onImageCanceled(path);
        }
    }

    /**
     * Stops a load not yet finished; the listener hears it was cancelled.
     */
    public void cancelLoad(String path, ImageLoadListener listener, DecodeOptions options) {
        Future<?> future;
        synchronized (pending) {
            future = pending.remove(taskKey(path, listener));
        }
        if (future != null && future.cancel(true)) {
            listener.onImageCanceled(path);
        }
    }

    public void clear() {
        memory.evictAll();
    }

    private static Object taskKey(String path, ImageLoadListener listener) {
        return Arrays.asList(path, listener);
    }

    private Bitmap decode(String path, DecodeOptions options) throws InvalidImageException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new InvalidImageException("no file " + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new InvalidImageException("not an image: " + path);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = options.bitmapConfig;
        opts.inSampleSize = ImageUtils.computeSampleSize(bounds, options.width, options.height, false, 0.25f, heapLimit);
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new InvalidImageException("cannot decode " + path);
        }
        if (options.processor != null) {
            Bitmap processed = options.processor.transformBitmap(bitmap);
            if (processed != null && processed != bitmap) {
                bitmap.recycle();
                bitmap = processed;
            }
        }
        return bitmap;
    }
}
