/*
 * Finds the name of the current process by listing running processes from ActivityManager and
 * matching this process's pid. The list is first narrowed to this app's uid and, when the app
 * declares a shared user id, to entries naming its package. The process name, and whether it
 * equals the application's main process name, are each cached after the first successful lookup
 * behind double-checked locks. A failed lookup caches nothing, so the next call queries again.
 */
package com.tencent.component.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ProcessUtils {
    private static final int EMPTY_INT_ARRAY[] = new int[0];

    /**
     * Volatile so that the unlocked first read sees a value published by another thread.
     */
    private static volatile String cachedProcessName;
    private static final Object cacheLock = new Object();

    private static volatile Boolean cachedIsMainProcess;
    private static final Object mainProcessLock = new Object();

    public static String getProcessName(Context context) {
        String processName = null;
        if (cachedProcessName != null) {
            processName = cachedProcessName;
        } else {
            synchronized (cacheLock) {
                if (cachedProcessName != null) {
                    processName = cachedProcessName;
                } else {
                    // A null result is stored as null, which leaves the cache empty and leads to
                    // another lookup later.
                    processName = findCurrentProcessName(context);
                    cachedProcessName = processName;
                }
            }
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        if (cachedIsMainProcess != null) {
            return cachedIsMainProcess;
        } else {
            synchronized (mainProcessLock) {
                if (cachedIsMainProcess != null) {
                    return cachedIsMainProcess;
                } else {
                    String processName = getProcessName(context);
                    // An unknown name answers false without caching, so a later call can still
                    // succeed.
                    if (null == processName) {
                        return false;
                    } else {
                        ApplicationInfo appInfo = context.getApplicationInfo();
                        // The application's main process name; the current process is the main one
                        // when its name equals this.
                        String mainProcessName = appInfo.processName;
                        cachedIsMainProcess = processName.equals(mainProcessName);
                        return cachedIsMainProcess;
                    }
                }
            }
        }
    }

    private static List<RunningAppProcessInfo> getRunningProcesses(Context context) {
        final PackageInfo pkgInfo = PackageUtils.getPackageInfo(context);
        // With a shared user id several packages can run under one uid, so the package filter is
        // added to keep only this app's processes.
        boolean runAsUser = null != pkgInfo && !TextUtils.isEmpty(pkgInfo.sharedUserId);
        String pkg = runAsUser ? context.getPackageName() : null;
        return filterRunningProcesses(context, android.os.Process.myUid(), pkg, 0);
    }

    private static List<RunningAppProcessInfo> filterRunningProcesses(Context context, int uid, String pkg, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            // A zero uid, a zero pid or an empty package each turn that filter off; with all three
            // off, the list is returned untouched.
            if (uid != 0 || pid != 0 || !TextUtils.isEmpty(pkg)) {
                for (Iterator<RunningAppProcessInfo> iter = processes.iterator(); iter.hasNext();) {
                    final RunningAppProcessInfo process = iter.next();
                    if (uid != 0 && (process.uid != uid)) {
                        // Removal edits the list returned by ActivityManager in place.
                        iter.remove();
                        continue;
                    }
                    if (pid != 0 && (process.pid != pid)) {
                        iter.remove();
                        continue;
                    }
                    // Entries with no package list pass the package filter.
                    if (!TextUtils.isEmpty(pkg) && (process.pkgList != null) && !Arrays.asList(process.pkgList).contains(pkg)) {
                        iter.remove();
                        continue;
                    }
                }
            }
        }
        return processes;
    }

    private static String findCurrentProcessName(Context context) {
        final int pid = android.os.Process.myPid();
        List<RunningAppProcessInfo> processes = getRunningProcesses(context);
        if (processes != null) {
            for (final RunningAppProcessInfo process : processes) {
                // Null entries are skipped; the first entry with this pid wins.
                if ((process != null) && (process.pid == pid)) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
