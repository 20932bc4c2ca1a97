/*
 * Runs on the report thread's looper and hands queued records to DataReporter.saveReport, keeping
 * storage and upload work off the posting thread. It holds the reporter weakly, and a message
 * arriving after the reporter is gone is ignored.
 */
package com.tencent.oscar.utils.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class ReportHandler extends Handler {
    private WeakReference<DataReporter> ownerRef;

    public ReportHandler(DataReporter owner, Looper looper) {
        super(looper);
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.ownerRef.get() != null) {
            ReportInfo info;
            switch (msg.what) {
                // Matches the message code 1 that ReportThread.postReport uses. Any other code is
                // ignored.
                case 1:
                    info = (ReportInfo) msg.obj;
                    this.ownerRef.get().saveReport(info);
                    return;
                default:
                    return;
            }
        }
    }
}
