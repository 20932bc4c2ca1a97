/*
 * Bridges the crash-reporting library's callbacks to app logging and the safe-mode crash counter.
 * Native and Java crashes are each logged and then counted with the current time and their crash
 * type. Java crashes also write the full stack trace and flush the logger before counting. The
 * only per-crash extra text is the version summary built by the owning CrashReporter, and no extra
 * binary data is supplied.
 */
package com.tencent.oscar.utils.report;

import android.util.Log;

import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.safemode.SafeModeConst;
import com.tencent.safemode.SafeModeManagerClient;

class CrashCallbacks implements CrashHandleListener {
    final CrashReporter owner;

    /**
     * The owner is kept only so getCrashExtraMessage can ask it for version text.
     */
    CrashCallbacks(CrashReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onNativeCrash(int additionalInfo, int crashId, String crashInfo) {
        com.tencent.component.utils.Logger.info("CrashReporter", "onNativeCrash, arg0: " + additionalInfo + ", arg1: " + crashId + ", arg2: " + crashInfo);
        SafeModeManagerClient.getInstance().crashInc(System.currentTimeMillis(), SafeModeConst.CrashType.NATIVE_CRASH);
    }

    @Override
    public void onCrashHappen(Thread thread, Throwable crash) {
        com.tencent.component.utils.Logger.info("CrashReporter", "onCrashHappen, thread: " + thread.getName() + ", crash: " + crash);
        // The stack trace is logged at error level and flushed before the crash is counted, so
        // buffered log lines are written out while the process is still alive.
        Logger.error("CrashReporter", crash.getMessage() + "\n" + Log.getStackTraceString(crash));
        Logger.flush();
        SafeModeManagerClient.getInstance().crashInc(System.currentTimeMillis(), SafeModeConst.CrashType.JAVA_CRASH);
    }

    @Override
    public boolean onCrashFinished(Thread crashThread, Throwable crash) {
        com.tencent.component.utils.Logger.info("CrashReporter", "onCrashFinished, thread: " + crashThread.getName() + ", crash: " + crash);
        return true;
    }

    @Override
    public String getCrashExtraMessage() {
        // May be null, because buildVersionInfo swallows any failure and returns null.
        return owner.buildVersionInfo();
    }

    @Override
    public byte[] getCrashExtraData() {
        return null;
    }
}
