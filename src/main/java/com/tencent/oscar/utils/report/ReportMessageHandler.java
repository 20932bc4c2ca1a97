/*
 * Runs on the worker thread's looper and turns message 2 into addReport, with the record carried
 * in msg.obj. It holds the reporter weakly and ignores messages once the reporter is gone.
 */
package com.tencent.oscar.utils.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class ReportMessageHandler extends Handler {
    private WeakReference<HubbleReporter> reportRef;

    public ReportMessageHandler(HubbleReporter report, Looper looper) {
        super(looper);
        this.reportRef = new WeakReference(report);
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.reportRef.get() == null) {
            return;
        }
        switch (msg.what) {
            case 2:
                HubbleReportInfo reportInfo = (HubbleReportInfo) msg.obj;
                ((HubbleReporter) this.reportRef.get()).addReport(reportInfo);
                break;

            default:
                break;
        }

    }
}
