/*
 * Keeps an ascending, persisted list of process restart times and triggers safe mode once too many
 * restarts fall inside a configured window. check reads the window and the limit from
 * SafeModeManagerClient, loads the list via loadHistory, drops entries older than the window,
 * appends the new time and writes the list back via saveHistory. The file is the only state shared
 * between runs.
 */
package com.tencent.wns.service;

import android.content.Context;

import com.tencent.base.Global;
import com.tencent.safemode.SafeModeConst;
import com.tencent.safemode.SafeModeManagerClient;
import com.tencent.wns.debug.WnsLog;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.LinkedList;

/**
 * 添加WNS组件自我保护逻辑
 * SDK设计的时候增加逻辑，当wns发现进程在配置的时间周期内重启次数达到阈值时，wns将触发safemode
 * 
 * data structure design: using LinkedList
 * 
 *<pre>
 **                         desc
 * ^                        ^
 * |                        |
 * 1T ===================== 1T                       new time key
 * 2T =========  =========  2T
 * 3T ====  ====  ====  ====  3T
 **                  base                            startup time base
 **
 * the design point is: makeing a balance of compute and storage.
 *      a disposable data structure
 *</pre>
 * 
 * 
 */
public class WnsProtect {
    private static final String TAG = "WnsProtect";

    /**
     * the file name of restart history stored.
     */
    private static final String mFileName = "restartHistory";

    /**
     * Records a restart time and triggers safe mode when too many restarts happen within the configured period.
     */
    @SuppressWarnings("unchecked")
    public static void check(long restartTime) {
        long restartDurationThreshold = SafeModeManagerClient.getInstance().getRestartDurationThreshold();// ms,配置项，时间周期
        long restartMaxTimes = SafeModeManagerClient.getInstance().getRestartMaxTimes();        // 次,配置项，次数阈值
        // A zero window disables the check, so nothing is loaded or recorded.
        if (0 == restartDurationThreshold) {
            // 如果配置无效，则跳出
            return;
        }

        LinkedList<Long> mList = loadHistory();
        if (null == mList) {
            mList = new LinkedList<Long>();
        }

        // The first restart is saved without being compared against restartMaxTimes.
        if (0 == mList.size()) {
            mList.add(restartTime);
            saveHistory(mList);
            return;
        }
        // Appending only times not below the tail keeps the list ascending. A smaller time means
        // the clock moved back, so history is wiped and this restart is not recorded.
        if (restartTime < mList.get(mList.size()-1)) {
            // 如果调整了系统时间，会出现小于表尾的情况，此时清除所有数据
            clear();
            return;
        }

        // Entries older than base fall outside the window. Example: window 60000, limit 3, list
        // [10000, 50000, 90000] and restartTime 100000 give base 40000.
        long base = restartTime - restartDurationThreshold;
        WnsLog.w(TAG, "restartTime = " + restartTime + ", restartDurationThreshold" + restartDurationThreshold);
        if (base > mList.get(0)) {
            if (base >= mList.get(mList.size() - 1)) {
                mList.clear();
            } else {
                Long largerBase = new Long(base);
                // The search needs the ascending order kept above. 40000 is absent from the
                // example list, so the search returns -2 and one head entry is removed, leaving
                // [50000, 90000].
                int index = Collections.binarySearch(mList, largerBase);
                if (0 <= index) {
                    // An exact match keeps the entry equal to base and removes only the entries
                    // before it.
                    for (int i = 0; i < index; i++) {
                        mList.remove();
                    }
                } else {
                    // 未找到则会返回一个基于0的负数，其绝对值则为基于1的大一个插入点
                    for (int i = 0; i < -index - 1; i++) {
                        mList.remove();
                    }
                }
            }
        }

        mList.add(restartTime);
        // In the example, appending 100000 gives three entries, which reaches the limit of 3. The
        // list is reset, safe mode is triggered and the empty list is saved, so the next window
        // starts fresh.
        if (mList.size() >= restartMaxTimes) {
            mList.clear();
            SafeModeManagerClient.getInstance().triggerSafeMode(7, SafeModeConst.SafeModeScene.START_CRASH_NATIVE);
        }

        saveHistory(mList);
        return;
    }

    public static void clear() {
        saveHistory(new LinkedList<Long>());
    }

    /**
     * Overwrites the whole file with the given list. With no application context nothing is
     * written, and write failures are only logged.
     */
    private static void saveHistory(LinkedList<Long> pList) {
        Context context = Global.getApplicationContext();
        if (context == null) {
            WnsLog.e(TAG, "saveHistory() Global.getApplicationContext() == null");
            return;
        }

        ObjectOutputStream oos = null;
        try {
            FileOutputStream fos = context.openFileOutput(mFileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(new BufferedOutputStream(fos));
            oos.writeObject(pList);
        } catch (Exception e) {
            WnsLog.e(TAG, "writeObject Exception", e);
        }
        if (oos != null) {
            try {
                oos.close();
            } catch (Exception e) {
                WnsLog.e(TAG, "closeObject Exception", e);
            }
        }
    }

    /**
     * Never returns null. A missing context or file gives an empty list, and an unreadable file is
     * deleted and also gives an empty list.
     */
    private static LinkedList<Long> loadHistory() {
        LinkedList<Long> list = new LinkedList<Long>();
        Context context = Global.getApplicationContext();
        if (context == null) {
            WnsLog.e(TAG, "loadHistory() Global.getApplicationContext() == null");
            return list;
        }

        FileInputStream fis = null;
        try {
            fis = context.openFileInput(mFileName);
        } catch (FileNotFoundException e) {
            // 这里的FileNotFoundException和readObject中的不能归一处理
            WnsLog.e(TAG, "loadHistory() FileNotFoundException");
            return list;
        }

        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(fis);
            list = (LinkedList<Long>)ois.readObject();
            if (null == list) {
                list = new LinkedList<Long>();
            }
        } catch (Exception e) {
            // 只要是在readObject时失败过，整个文件都不能用了，需要清除之
            WnsLog.e(TAG, "loadHistory() readObject Exception", e);
            context.deleteFile(mFileName);
        }

        if (ois != null) {
            try {
                ois.close();
            } catch (Exception e) {
                WnsLog.e(TAG, "closeObject Exception", e);
            }
        } else {
            try {
                fis.close();
            } catch (Exception e) {
                WnsLog.e(TAG, "closeObject Exception", e);
            }
        }
        return list;
    }
}
