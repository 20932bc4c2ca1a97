package com.tencent.base.dalvik;

/**
 * Receives the Dalvik patches' log lines instead of logcat.
 */
public interface IDvmLogger {
    void dvmDebugOutput(int prio, String tag, String msg, Throwable tr);
}
