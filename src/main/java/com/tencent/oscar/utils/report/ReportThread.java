/*
 * Provides the named, background-priority HandlerThread whose looper runs ReportHandler, and posts
 * records to it. postReport reads the static handler set by DataReporter.init and silently drops
 * records when it is absent.
 */
package com.tencent.oscar.utils.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

class ReportThread extends HandlerThread {
    public ReportThread() {
        super("rpThread", Process.THREAD_PRIORITY_BACKGROUND);
    }

    public void postReport(ReportInfo info) {
        Handler workerhandler = DataReporter.sThreadHandler;
        if (workerhandler != null) {
            // Code 1 is the only code ReportHandler acts on, and the record travels in the
            // message's obj field.
            Message msg = workerhandler.obtainMessage(1);
            msg.obj = info;
            msg.sendToTarget();
        }
    }
}
