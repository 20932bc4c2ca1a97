package com.tencent.component.debug;

import android.os.HandlerThread;

/**
 * The background thread the debug tools run their handlers on.
 */
final class TracerThread extends HandlerThread {
    TracerThread(String name) {
        super(name, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        setDaemon(true);
    }
}
