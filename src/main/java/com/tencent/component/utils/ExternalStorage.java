/*
 * Reports whether external storage is mounted writable, and builds directory paths under external
 * and internal storage. A requested subfolder is created when it does not yet exist as a
 * directory. The mount state is read from Environment on demand. Once a media broadcast receiver
 * is registered with the application context, the state is cached and the receiver refreshes it on
 * each mount or removal event. External path helpers return null whenever storage is not writable,
 * read-only mounts included, and subfolder creation is serialised on one shared lock.
 */
package com.tencent.component.utils;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.io.File;

public final class ExternalStorage {
    /**
     * Cache sentinel: no state is stored yet, so the next check queries Environment.
     */
    private static final int STORAGE_STATE_NA = -1;
    private static final int STORAGE_STATE_AVAILABLE = 0;
    private static final int STORAGE_STATE_RO = 1;
    private static final int STORAGE_STATE_UNAVAILABLE = 2;

    private static int storageState = STORAGE_STATE_NA;
    /**
     * Volatile so that the unlocked first check in registerMediaReceiver sees a registration made
     * on another thread.
     */
    private static volatile boolean receiverRegistered = false;

    /**
     * Supplies the single receiver instance; the same object also serves as the registration lock.
     */
    private static final LazyInstance<BroadcastReceiver, Void> receiverFactory = new MediaReceiverFactory();
    private static final Object directoryLock = new Object();

    public static boolean isAvailable(Context context) {
        return checkAvailable(context);
    }

    // The state is cached only once a receiver keeps it up to date.
    private static boolean checkAvailable(Context context) {
        // Read-only and unavailable both count as not available.
        if (storageState != STORAGE_STATE_NA) {
            return storageState == STORAGE_STATE_AVAILABLE;
        }
        int newState = queryStorageState();
        // Without a receiver a cached value could go stale, so the state is stored only when
        // registration succeeded; otherwise every call queries again.
        boolean registered = registerMediaReceiver(context);
        if (registered) {
            storageState = newState;
        }
        return newState == STORAGE_STATE_AVAILABLE;
    }

    /**
     * Called by MediaStateReceiver on each media broadcast.
     */
    static void refreshStorageState() {
        storageState = queryStorageState();
    }

    private static boolean registerMediaReceiver(Context context) {
        if (receiverRegistered) {
            return true;
        }
        // Registration needs an application context; without one, the caller gets an uncached
        // query result.
        if (context == null || context.getApplicationContext() == null) {
            return false;
        }
        synchronized (receiverFactory) {
            // Checked again under the lock so that two threads cannot both register.
            if (receiverRegistered) {
                return true;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            // Media intents carry a file URI, and an intent with data matches only a filter that
            // lists its scheme.
            filter.addDataScheme(ContentResolver.SCHEME_FILE);
            context.getApplicationContext().registerReceiver(receiverFactory.get(null), filter);
            receiverRegistered = true;
            return true;
        }
    }

    private static int queryStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return STORAGE_STATE_AVAILABLE;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return STORAGE_STATE_RO;
        } else {
            return STORAGE_STATE_UNAVAILABLE;
        }
    }

    /**
     * Returns the base path alone when directory is null or empty; otherwise joins directory onto
     * the base with the platform separator.
     */
    public static String getExternalDirectory(Context context, String directory, boolean separated) {
        final String base = getExternalBaseDirectory(context, separated);
        if (base == null) {
            return null;
        }
        if (isBlank(directory)) {
            return base;
        }
        final File dir = new File(base + File.separator + directory);
        if (!dir.exists() || !dir.isDirectory()) {
            // If the path is missing or is a plain file, whatever is there is deleted and the
            // directories are created, all under the lock.
            synchronized (directoryLock) {
                if (!dir.isDirectory()) {
                    dir.delete();
                    dir.mkdirs();
                } else if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
        return dir.getAbsolutePath();
    }

    /**
     * Null when storage is not writable or when StorageDirs gives no directory; allUsers picks the
     * StorageDirs overload that also receives the name cache.
     */
    public static String getExternalBaseDirectory(Context context, boolean allUsers) {
        if (!isAvailable(context)) {
            return null;
        }
        File directory = null;
        if (!allUsers) {
            directory = StorageDirs.getStorageDirectory(context, false);
        } else {
            directory = StorageDirs.getStorageDirectory(context, "cache", false);
        }
        return (directory != null) ? directory.getAbsolutePath() : null;
    }

    public static String getExternalDirectory(Context context, String folder) {
        return getExternalDirectory(context, folder, false);
    }

    /**
     * Same steps as getExternalDirectory, but built on getExternalCacheBaseDirectory.
     */
    public static String getExternalCacheDirectory(Context context, String folder, boolean forApp) {
        final String base = getExternalCacheBaseDirectory(context, forApp);
        if (base == null) {
            return null;
        }
        if (isBlank(folder)) {
            return base;
        }
        final File dir = new File(base + File.separator + folder);
        if (!dir.exists() || !dir.isDirectory()) {
            synchronized (directoryLock) {
                if (!dir.isDirectory()) {
                    dir.delete();
                    dir.mkdirs();
                } else if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
        return dir.getAbsolutePath();
    }

    /**
     * Differs from getExternalBaseDirectory only in passing true as the last StorageDirs argument.
     */
    public static String getExternalCacheBaseDirectory(Context context, boolean forApp) {
        if (!isAvailable(context)) {
            return null;
        }
        File directory = null;
        if (!forApp) {
            directory = StorageDirs.getStorageDirectory(context, true);
        } else {
            directory = StorageDirs.getStorageDirectory(context, "cache", true);
        }
        return (directory != null) ? directory.getAbsolutePath() : null;
    }

    /**
     * Skips the availability check the external helpers make; the subfolder handling is otherwise
     * the same, and context must be non-null.
     */
    public static String getInternalDirectory(Context context, String folder, boolean forApp) {
        final String root = getInternalBaseDirectory(context, forApp);
        if (isBlank(folder)) {
            return root;
        }
        final File dir = new File(root + File.separator + folder);
        if (!dir.exists() || !dir.isDirectory()) {
            synchronized (directoryLock) {
                if (!dir.isDirectory()) {
                    dir.delete();
                    dir.mkdirs();
                } else if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
        return dir.getAbsolutePath();
    }

    /**
     * forApp selects a cache folder inside the files directory; otherwise the platform cache
     * directory is used. Neither folder is created here.
     */
    public static String getInternalBaseDirectory(Context context, boolean forApp) {
        return forApp ? context.getFilesDir().getAbsolutePath() + File.separator + "cache" : context.getCacheDir()
                .getAbsolutePath();
    }

    /**
     * A plain string prefix test against the absolute data directory path; the given path is not
     * normalised.
     */
    public static boolean isInDataDirectory(String path) {
        final String root = Environment.getDataDirectory().getAbsolutePath();
        return (path != null) && path.startsWith(root);
    }

    /**
     * Also accepts paths under the StorageDirs storage root, using the same unnormalised prefix
     * test.
     */
    public static boolean isInAppDirectory(String path) {
        return (path != null)
                && (path.startsWith(Environment.getDataDirectory().getAbsolutePath()) || path
                        .startsWith(StorageDirs.getStorageRoot().getAbsolutePath()));
    }

    /**
     * Whitespace-only strings do not count as blank.
     */
    private static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }
}
