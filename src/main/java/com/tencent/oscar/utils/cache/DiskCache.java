/*
 * Process-wide byte cache on disk, backed by an LruDiskCache capped at 104857600 bytes (100 × 1024
 * × 1024) in the LRU cache directory. Each read, write, lookup and size call first goes through
 * the synchronized ensureOpen(), which opens the cache lazily if openAsync() has not already done
 * so. When opening fails, these calls do nothing, return false or return 0. Entries are stored
 * under string keys as a single stream at index 0 and are copied to and from streams and files.
 * Static helpers combine this cache with Fresco's image cache for total size and clearing.
 */
package com.tencent.oscar.utils.cache;

import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.cache.disk.CacheEditor;
import com.tencent.oscar.base.cache.disk.CacheSnapshot;
import com.tencent.oscar.base.cache.disk.LruDiskCache;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.IoUtils;
import com.tencent.oscar.base.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskCache {
    static final String TAG = DiskCache.class.getSimpleName();
    private static volatile DiskCache instance;
    LruDiskCache diskLruCache;
    /**
     * Set true only after LruDiskCache.open succeeds; reset() clears it while reopening, so a
     * failed reopen leaves the cache reported as closed.
     */
    boolean opened;

    private DiskCache() {
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists.
     */
    public static DiskCache getInstance() {
        if (instance == null) {
            synchronized (DiskCache.class) {
                if (instance == null) {
                    instance = new DiskCache();
                }
            }
        }
        return instance;
    }

    public static long getCacheSize() {
        long size = 0l;
        // Total in bytes of Fresco's main image disk cache and this cache; size() opens this cache
        // first if needed.
        size += com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        size += DiskCache.getInstance().size();
        return size;
    }

    public static void clearAll() {
        // Fresco's caches are cleared first, then this cache is emptied and reopened, and last the
        // whole cache directory is deleted from disk.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
        DiskCache.getInstance().reset();
        DiskCache.getInstance().deleteCacheDir();
    }

    public void openAsync() {
        // Each call starts a new thread; because ensureOpen() is synchronized and checks opened,
        // only the first of several concurrent opens does the work.
        new Thread(new DiskCacheOpener(this)).start();
    }

    /**
     * This opens on the calling thread if openAsync() has not finished; keep the open arguments
     * the same as in reset().
     */
    public synchronized void ensureOpen() {
        if (opened && diskLruCache != null) {
            // do nothing
        } else {
            try {
                diskLruCache = LruDiskCache.open(CacheDirs.getLruCacheDir(),
                        1, 1, 104857600L, 0);
                opened = true;
            } catch (IOException e) {
                // The failure is only logged; opened stays false, so callers skip their work and
                // the next ensureOpen() tries again.
                Logger.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Copies data into the entry for key. Null data or an unopened cache makes it a no-op,
     * exceptions are logged rather than thrown, and data is left open for the caller to close.
     */
    public void write(String key, InputStream data) {
        ensureOpen();
        if (!opened) {
            // do nothing
        } else if (data != null) {
            try {
                // edit() may return null, in which case the write is skipped without notice.
                CacheEditor editor = diskLruCache.edit(key);
                if (editor != null) {
                    OutputStream out = null;
                    boolean committed = false;
                    try {
                        out = editor.newOutputStream(0);
                        FileUtils2.copyStream(data, out);
                        // Closed before commit() so every copied byte reaches the entry before it
                        // is committed.
                        IoUtils.closeQuietly(out);
                        editor.commit();
                        committed = true;
                    } finally {
                        // Reached with committed still false when copying, closing or commit()
                        // throws: the stream is closed and the edit aborted so no partial value is
                        // committed, and the exception then goes to the outer catch.
                        if (!committed) {
                            if (out != null) {
                                IoUtils.closeQuietly(out);
                            }
                            editor.abort();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void write(String key, File file) {
        // Null or missing files are ignored; the stream is closed here because write(key,
        // InputStream) leaves its input open.
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                write(key, fis);
                IoUtils.closeQuietly(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void write(String key, String filePath) {
        write(key, new File(filePath));
    }

    /**
     * Copies the entry's bytes into out without closing out; an absent key leaves out untouched.
     */
    public void read(String key, OutputStream out) {
        ensureOpen();
        if (!opened) {
            // do nothing
        } else if (out != null) {
            try {
                CacheSnapshot snapshot = diskLruCache.get(key);
                if (snapshot != null) {
                    InputStream is = snapshot.getInputStream(0);
                    try {
                        FileUtils2.copyStream(is, out);
                    } finally {
                        IoUtils.closeQuietly(is);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void read(String key, File file) {
        if (file != null) {
            FileOutputStream fos = null;
            try {
                // FileOutputStream creates or truncates the file before the lookup, so an absent
                // key leaves an empty file behind.
                fos = new FileOutputStream(file);
                read(key, fos);
                IoUtils.closeQuietly(fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void read(String key, String filePath) {
        read(key, new File(filePath));
    }

    /**
     * An entry counts as present only if its snapshot opens stream 0; that stream is closed at
     * once and no bytes are read.
     */
    public boolean contains(String key) {
        ensureOpen();
        if (!opened) {
            return false;
        }
        boolean contains = false;
        CacheSnapshot snapshot = null;
        try {
            snapshot = diskLruCache.get(key);
            if (snapshot != null) {
                InputStream in = snapshot.getInputStream(0);
                if (in != null) {
                    IoUtils.closeQuietly(in);
                    contains = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contains;
    }

    public long size() {
        ensureOpen();
        // Reports 0 instead of failing when the cache cannot be opened.
        return opened ? diskLruCache.size() : 0l;
    }

    /**
     * Deletes every entry through the cache and reopens it with the same arguments as
     * ensureOpen(); if reopening throws, opened stays false until a later ensureOpen() succeeds.
     */
    public synchronized void reset() {
        ensureOpen();
        if (opened) {
            try {
                diskLruCache.delete();
                opened = false;
                diskLruCache = LruDiskCache.open(CacheDirs.getLruCacheDir(),
                        1, 1, 104857600L, 0);
                opened = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void deleteCacheDir() {
        FileUtils2.deleteRecursively(CacheDirs.getCacheDir());
    }
}
