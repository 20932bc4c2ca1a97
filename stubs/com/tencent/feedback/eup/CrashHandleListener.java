// Stand-in for the crash feedback SDK's CrashHandleListener: told about a crash while it happens.
package com.tencent.feedback.eup;

public interface CrashHandleListener {
    void onCrashHappen(Thread thread, Throwable crash);

    boolean onCrashFinished(Thread thread, Throwable crash);

    void onNativeCrash(int additionalInfo, int crashId, String crashInfo);

    String getCrashExtraMessage();

    byte[] getCrashExtraData();
}
