// Stand-in for the safe-mode library's client: counts crashes, holds the restart limits that the
// caller checks against (System properties "oscar.safemode.restart.window.ms", default one minute,
// and "oscar.safemode.restart.max", default 3) and records when safe mode is asked for. Safe mode
// itself, a stripped-down start, does not exist here: the request is logged and remembered.
package com.tencent.safemode;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class SafeModeManagerClient {
    private static final String TAG = "SafeMode";
    private static final SafeModeManagerClient INSTANCE = new SafeModeManagerClient();

    private final List<long[]> crashes = new ArrayList<long[]>();
    private volatile boolean safeModeTriggered;
    private volatile int lastScene;

    private SafeModeManagerClient() {
    }

    public static SafeModeManagerClient getInstance() {
        return INSTANCE;
    }

    public synchronized void crashInc(long time, int crashType) {
        crashes.add(new long[]{time, crashType});
        Log.w(TAG, "crash recorded, type " + crashType + ", total " + crashes.size());
    }

    public synchronized int getCrashCount() {
        return crashes.size();
    }

    public long getRestartDurationThreshold() {
        return Long.getLong("oscar.safemode.restart.window.ms", 60000L);
    }

    public long getRestartMaxTimes() {
        return Long.getLong("oscar.safemode.restart.max", 3L);
    }

    public void triggerSafeMode(int reason, int scene) {
        safeModeTriggered = true;
        lastScene = scene;
        Log.w(TAG, "safe mode requested, reason " + reason + ", scene " + scene);
    }

    public boolean isSafeModeTriggered() {
        return safeModeTriggered;
    }

    public int getLastScene() {
        return lastScene;
    }
}
