/*
 * Tracks, for each uin, the last push time and a bounded list of push ids already seen, so that
 * repeated pushes can be detected. The push time is stored through Option under "push_time_<uin>",
 * with a one-time move from a legacy "pushTime" entry in the "wns_data" preferences. Seen ids live
 * in an in-memory map that is loaded lazily from a serialized per-uin file and rewritten after
 * each new id. Every public method is synchronized on the single shared instance, which guards the
 * map.
 */
package com.tencent.wns.data.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.base.Global;
import com.tencent.base.util.FileUtils;
import com.tencent.base.util.ProcessUtils;
import com.tencent.base.util.Singleton;
import com.tencent.wns.data.Option;
import com.tencent.wns.debug.WnsTracer;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PushFilter {
    private static final String TAG = "PushFilter";
    private static final String PUSH_TIME_KEY_PREFIX = "push_time";
    /**
     * The process name is part of the file name, so each process reads and writes its own id cache
     * file.
     */
    private static final String PUSH_TIME_CACHE_KEY_PREFIX = "push_time_cache_" + ProcessUtils.myProcessName(Global.getApplicationContext()) + "_";

    private final static Singleton<PushFilter> singleton = new Singleton<PushFilter>() {
        @Override
        protected PushFilter create() {
            return new PushFilter();
        }
    };

    /**
     * Keyed by uin and filled lazily by getPushCache; entries are never removed.
     */
    private Map<Long, LinkedList<Long>> pushCacheMap = new HashMap<>();

    public static PushFilter getInstance() {
        return singleton.get();
    }

    PushFilter() {
    }

    public synchronized long getPushTime(long uin) {
        long pushTime = Option.getLong(getPushTimeKey(uin), 0);
        // Zero means nothing is stored yet, and only then is the legacy key checked. A positive
        // legacy value is copied under this uin's key and then deleted, so only the first uin to
        // ask inherits it.
        if (pushTime == 0) {
            // 兼容老逻辑
            WnsTracer.autoTrace(WnsTracer.INFO, TAG, "check key 'pushTime'", null);
            SharedPreferences shared = Global.getContext().getSharedPreferences("wns_data", Context.MODE_PRIVATE);
            pushTime = shared.getLong("pushTime", 0);
            if (pushTime > 0) {
                setPushTime(uin, pushTime);
                shared.edit().remove("pushTime").commit();
            }
        }
        WnsTracer.autoTrace(WnsTracer.INFO, TAG, "getPushTime pushTime = " + pushTime  + ",uin=" + uin, null);
        return pushTime;
    }

    public synchronized void setPushTime(long uin, long pushTime) {
        WnsTracer.autoTrace(WnsTracer.INFO, TAG, "set pushTime = " + pushTime  + ",uin=" + uin, null);
        Option.putLong(getPushTimeKey(uin), pushTime).commit();
    }

    private String getPushTimeKey(long uin){
        return PUSH_TIME_KEY_PREFIX + "_"+ uin;
    }

    public synchronized void addPush(long uin, long pushId) {
        try {
            LinkedList<Long> cacheList = getPushCache(uin);
            // Skipping a known id also avoids rewriting the file.
            if (!cacheList.contains(pushId)) {
                cacheList.add(pushId);
                // Caps the list at 100 ids: adding a 101st drops the oldest, at index 0.
                if (cacheList.size() > 100) {
                    cacheList.remove(0);
                }
                saveCacheToFile(uin, cacheList);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public synchronized boolean pushExist(long uin, long pushId) {
        try {
            LinkedList<Long> cacheList = getPushCache(uin);
            return cacheList.contains(pushId);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return  false;
    }


    private LinkedList<Long> getPushCache(long uin){
        LinkedList<Long> cacheList = pushCacheMap.get(uin);
        if (cacheList == null){
            cacheList = readCacheFromFile(uin);
            // A missing or unreadable file gives an empty list. Storing that list in the map means
            // the file is not read again.
            if (cacheList == null)
                cacheList = new LinkedList<>();
            pushCacheMap.put(uin, cacheList);
        }
        return  cacheList;
    }


    private LinkedList<Long> readCacheFromFile(long uin){
        try {
            File file = getSaveFile(uin);
            if (file != null)
                return (LinkedList<Long>)FileUtils.readObjFromFile(file);
        } catch (Exception e) {
            WnsTracer.autoTrace(WnsTracer.ERROR, TAG, "", e);
        }
        return  null;
    }

    private void saveCacheToFile(long uin, LinkedList<Long> cacheList){
        File file = getSaveFile(uin);
        if (file != null)
            FileUtils.writeObj2File(file, cacheList);
    }

    private File getSaveFile(long uin){
        File file = Global.getApplicationContext().getFilesDir();
        // Returns null when there is no files directory. Reads then give null and saves are
        // skipped.
        return (file == null ? null : new File(file, PUSH_TIME_CACHE_KEY_PREFIX + uin));
    }


}
