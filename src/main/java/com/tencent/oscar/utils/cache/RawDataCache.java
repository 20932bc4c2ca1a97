/*
 * Small key/value byte cache kept in SQLite, with a write-behind map in memory. put() stores the
 * bytes in memoryCache and then either writes the row at once on the calling thread or schedules
 * this Runnable on a dedicated HandlerThread. run() writes every pending entry in one transaction
 * and empties the map only on success. get() checks the map before querying the database, so
 * values not yet flushed are still visible. Keys get the active account id as a prefix unless
 * skipCheckKey is set, and every access to the map locks memoryCache.
 */
package com.tencent.oscar.utils.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存几K或几十K的纯数据，使用SQLite作为存储，
 * 按key随机读取，内存中的数据由写线程批量写入数据库。
 */

public class RawDataCache implements Runnable {

    /**
     * 内存缓存，写入数据库后清空
     */
    private Map<String, byte[]> memoryCache;
    private DataCacheDbHelper dbHelper;
    private HandlerThread writerThread;
    private Handler handler;
    private static volatile RawDataCache instance;

    public static RawDataCache getInstance() {
        if (instance == null) {
            synchronized (RawDataCache.class) {
                if (instance == null) {
                    instance = new RawDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * The writer thread must be started before getLooper(), which returns null for a thread that
     * is not running; the handler then runs each flush on that thread.
     */
    private RawDataCache() {
        dbHelper = new DataCacheDbHelper(App.get(), "raw_data_cache");
        memoryCache = new HashMap<>();
        writerThread = new HandlerThread("raw data cache writer thread");
        writerThread.start();
        handler = new Handler(writerThread.getLooper());
    }

    // key前加上当前账号，按用户区分缓存
    private static String buildKey(String key) {
        // For example, active account id 42 and key feed give 42@feed, so entries stored for
        // different accounts do not collide.
        return LifePlayApplication.getAccountManager().getActiveAccountId() + "@" + key;
    }

    public void put(String key, String value) {
        try {
            // value must be non-null, or getBytes throws NullPointerException; UTF-8 is a charset
            // Java must support, so the catch is not reached in practice.
            put(key, value.getBytes("UTF-8"), false, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, byte[] value) {
        put(key, value, false, false);
    }

    public void put(String key, String value, boolean skipCheckKey) {
        try {
            put(key, value.getBytes("UTF-8"), false, skipCheckKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, byte[] bytes, boolean immediately, boolean skipCheckKey) {
        if (!skipCheckKey) {
            key = buildKey(key);
        }
        synchronized (memoryCache) {
            // The entry goes into memory first, so a concurrent get() already sees the new value
            // while the immediate database write is in progress.
            memoryCache.put(key, bytes);
        }
        if (immediately) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database != null) {
                ContentValues cv = new ContentValues();
                cv.put("key", key);
                cv.put("value", bytes);
                // Runs on the caller's thread; replace inserts the row or overwrites the existing
                // one through the primary key on key.
                database.replace("data_cache", "key", cv);
                synchronized (memoryCache) {
                    // The row now holds the value, so the pending copy is dropped and the next
                    // flush does not write it again.
                    memoryCache.remove(key);
                }
            }
        } else {
            scheduleFlush();
        }
    }

    public byte[] get(String key) {
        return get(key, false);
    }

    public byte[] get(String key, boolean skipCheckKey) {
        byte[] memData = null;
        if (!skipCheckKey) {
            key = buildKey(key);
        }
        boolean inMemory;
        synchronized (memoryCache) {
            // containsKey is checked as well as get, so a key mapped to null in memory returns
            // null without a database query.
            inMemory = memoryCache.containsKey(key);
            memData = memoryCache.get(key);
        }
        if (inMemory) {
            return memData;
        } else {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            if (database != null) {
                // 没有找到.数据库中是否存在
                Cursor cursor = database.rawQuery("SELECT * FROM data_cache WHERE key = ?",
                        new String[]{key});
                if (cursor != null) {
                    if (cursor.getCount() >= 1) {
                        cursor.moveToFirst();
                        // Column 1 is value, because SELECT * returns key and then value in table
                        // order.
                        memData = cursor.getBlob(1);
                        if (memData != null) {
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }
                            return memData;
                        } else {
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }
                            return null;
                        }
                    } else {
                        if (!cursor.isClosed()) {
                            cursor.close();
                            return null;
                        }
                    }
                }
            }
            return null;
        }
    }

    public String getString(String key) {
        return getString(key, false);
    }

    public String getString(String key, boolean skipCheckKey) {
        byte[] buffer = get(key, skipCheckKey);
        if (buffer != null) {
            try {
                return new String(buffer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void scheduleFlush() {
        // Removing an already queued run first means a burst of puts leaves at most one flush
        // waiting in the queue; a flush that is already running is not affected.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    @Override
    public void run() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database != null) {
            List<ContentValues> allCvs = new ArrayList<>();
            // The lock is held across the whole transaction, so put() and get() block until the
            // flush ends, and no entry can arrive between the writes and clear().
            synchronized (memoryCache) {
                for (String key : memoryCache.keySet()) {
                    ContentValues cv = new ContentValues();
                    cv.put("key", key);
                    cv.put("value", memoryCache.get(key));
                    allCvs.add(cv);
                }
                try {
                    database.beginTransaction();
                    for (ContentValues cv : allCvs) {
                        database.replace("data_cache", "key", cv);
                    }
                    database.setTransactionSuccessful();
                    // Cleared only after every replace succeeds; on an exception the entries stay
                    // in memory and are written again by the next scheduled flush.
                    memoryCache.clear();
                } catch (Exception e) {
                    Logger.logException(e);
                } finally {
                    // endTransaction commits if the transaction was marked successful and
                    // otherwise rolls back every replace of this batch.
                    database.endTransaction();
                }
            }
        }
    }

    public void clear() {
        // Runs synchronously on the calling thread and deletes only database rows; values still
        // waiting in memoryCache remain and are written by the next flush.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database != null) {
            database.execSQL("DELETE FROM data_cache");
        }
    }
}
