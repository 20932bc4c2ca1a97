/*
 * Background HandlerThread that runs report tasks. Both methods go through
 * HubbleReporter.reportHandler, so calls made before start() sets it are silently dropped.
 */
package com.tencent.oscar.utils.report;

import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

class ReportWorkerThread
        extends HandlerThread {
    public ReportWorkerThread() {
        super("haboRpThread", Process.THREAD_PRIORITY_BACKGROUND);
    }

    public void postTask(Runnable task) {
        if (HubbleReporter.reportHandler != null) {
            HubbleReporter.reportHandler.post(task);
        }
    }

    public void sendReport(HubbleReportInfo info) {
        if (HubbleReporter.reportHandler != null) {
            Message msg = HubbleReporter.reportHandler.obtainMessage(2);
            msg.obj = info;
            msg.sendToTarget();
        }
    }
}
