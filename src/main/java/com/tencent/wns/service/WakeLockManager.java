package com.tencent.wns.service;

import android.content.Context;
import android.os.PowerManager;
import android.util.SparseArray;

import com.tencent.wns.debug.WnsLog;

/**
 * Partial wake locks held while the service works in the background (a heartbeat, a request).
 * acquire returns a number that release takes back; each lock also ends by itself after
 * MAX_HOLD_TIME.
 */
public class WakeLockManager {
    private static final String TAG = "WakeLockManager";
    private static final long MAX_HOLD_TIME = 30 * 1000L;
    private static final WakeLockManager INSTANCE = new WakeLockManager();

    private final SparseArray<PowerManager.WakeLock> locks = new SparseArray<PowerManager.WakeLock>();
    private int nextSeq = 1;

    public static WakeLockManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the lock's number, or -1 when no lock could be taken.
     */
    public synchronized int acquire(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return -1;
            }
            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wns:" + nextSeq);
            lock.setReferenceCounted(false);
            lock.acquire(MAX_HOLD_TIME);
            int seq = nextSeq++;
            locks.put(seq, lock);
            return seq;
        } catch (Exception e) {
            WnsLog.e(TAG, "acquire wakelock failed", e);
            return -1;
        }
    }

    /**
     * Releases the lock with that number; -1 or an unknown number does nothing.
     */
    public synchronized void release(int seq) {
        if (seq < 0) {
            return;
        }
        PowerManager.WakeLock lock = locks.get(seq);
        locks.remove(seq);
        if (lock != null && lock.isHeld()) {
            try {
                lock.release();
            } catch (Exception e) {
                WnsLog.e(TAG, "release wakelock failed", e);
            }
        }
    }
}
