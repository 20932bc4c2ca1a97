package com.tencent.oscar.app;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.tencent.component.utils.LazyInstance;

/**
 * Supplies the looper of the background thread that reports run on, behind getReportLooper. The
 * thread starts on first use and lives as long as the process.
 */
final class ReportLooperProvider extends LazyInstance<Looper, Void> {
    @Override
    protected Looper create(Void key) {
        HandlerThread thread = new HandlerThread("ReportThread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        return thread.getLooper();
    }
}
