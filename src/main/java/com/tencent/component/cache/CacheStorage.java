package com.tencent.component.cache;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.utils.ExternalStorage;
import com.tencent.component.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named disk cache of files, kept in two places: a folder on external storage and one in the
 * app's internal storage (the boolean "external" picks one). Each place is an LRU of files within
 * its capacity; the least recently used files are deleted first. Files already in a folder are
 * taken in, oldest first, on first use.
 */
public class CacheStorage {

    private static final String TAG = "CacheStorage";

    private final Context context;

    private final String name;

    private final long externalCapacity;

    private final long internalCapacity;

    private final CacheMode mode;

    private FileCache externalCache;

    private FileCache internalCache;

    /** Set once a clear task has emptied both places. */
    volatile boolean cleared;

    public CacheStorage(Context context, String name, long externalCapacity, long internalCapacity, CacheMode mode) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.externalCapacity = externalCapacity;
        this.internalCapacity = internalCapacity;
        this.mode = mode == null ? CacheMode.LENGTH : mode;
    }

    /**
     * Deletes every file of one place and forgets them.
     */
    static void clearFiles(CacheStorage storage, boolean external) {
        String dir = storage.getDirectory(external);
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        FileCache cache = storage.getCache(external);
        if (files != null) {
            for (File file : files) {
                cache.remove(file.getName());
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The folder of one place, or null when it is not available (external storage unmounted).
     */
    public String getDirectory(boolean external) {
        return external ? ExternalStorage.getExternalCacheDirectory(context, name, false)
                : ExternalStorage.getInternalDirectory(context, name, false);
    }

    /**
     * Where a file for the key is to be written: external storage when available, else internal;
     * internal asks for internal storage.
     */
    public String getStoragePath(String key, boolean internal) {
        String dir = internal ? null : getDirectory(true);
        if (dir == null) {
            dir = getDirectory(false);
        }
        return dir == null ? null : dir + File.separator + key;
    }

    /**
     * The cached file of the key, looked for externally first; null when there is none.
     */
    public File getFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File file = getCache(true).getFile(key);
        if (file == null || !file.exists()) {
            file = getCache(false).getFile(key);
        }
        return file != null && file.exists() ? file : null;
    }

    public String getPath(String key) {
        File file = getFile(key);
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * Takes a file in under the key, in the place whose folder holds it.
     */
    public void put(String key, File file) {
        if (TextUtils.isEmpty(key) || file == null) {
            return;
        }
        String internalDir = getDirectory(false);
        boolean internal = internalDir != null && file.getAbsolutePath().startsWith(internalDir);
        getCache(!internal).put(key, file);
    }

    /**
     * Forgets the key in both places, deleting its files.
     */
    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getCache(true).remove(key);
        getCache(false).remove(key);
    }

    public long getCapacity(boolean external) {
        return getCache(external).getMaxSize();
    }

    public long getSize(boolean external) {
        return getCache(external).getSize();
    }

    /**
     * Deletes least recently used files of one place until at most remain is left; the capacity
     * stays as it was.
     */
    public void trim(boolean external, long remain) {
        FileCache cache = getCache(external);
        long capacity = cache.getMaxSize();
        if (remain < cache.getSize()) {
            cache.resize(remain);
            cache.resize(capacity);
        }
    }

    private synchronized FileCache getCache(boolean external) {
        if (external) {
            if (externalCache == null) {
                externalCache = load(new SizeModeFileCache(externalCapacity, mode), getDirectory(true));
            }
            return externalCache;
        }
        if (internalCache == null) {
            internalCache = load(new SizeModeFileCache(internalCapacity, mode), getDirectory(false));
        }
        return internalCache;
    }

    private static FileCache load(FileCache cache, String dir) {
        if (dir == null) {
            return cache;
        }
        String[] names = new File(dir).list();
        if (names == null) {
            return cache;
        }
        List<CachedFile> files = new ArrayList<CachedFile>(names.length);
        for (String fileName : names) {
            files.add(new CachedFile(dir, fileName));
        }
        Collections.sort(files, new CachedFileComparator());
        for (CachedFile file : files) {
            if (file.file.isFile()) {
                cache.put(file.name, file.file);
            }
        }
        Logger.d(TAG, "loaded " + files.size() + " cached files from " + dir);
        return cache;
    }

    @Override
    public String toString() {
        return "CacheStorage[" + name + "]";
    }
}
