/*
 * Reacts to upload results posted by DataReporter and drives the send loop. Code 1 discards the
 * sent batch and sends the next one while stored records remain. Code 2 restores the batch and
 * retries at most once in a row, and only while the network is up. The consecutiveFailures counter
 * is the only state carried between messages.
 */
package com.tencent.oscar.utils.report;

import android.os.Handler;
import android.os.Message;

import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DeviceUtils;

import java.lang.ref.WeakReference;

class ReportResultHandler extends Handler {
    private WeakReference<DataReporter> ownerRef;
    /**
     * Counts failures since the last success, and is only ever 0 or 1. At 1, the next failure
     * stops retrying and resets the counter.
     */
    private int consecutiveFailures;

    /**
     * The no-argument Handler constructor binds to the current thread's looper, so DataReporter
     * must be loaded on a thread that has one.
     */
    public ReportResultHandler(DataReporter owner) {
        this.consecutiveFailures = 0;
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public void handleMessage(Message message) {
        DataReporter owner = (DataReporter) this.ownerRef.get();
        if (owner != null) {
            if (message.what == 1) {
                owner.logDebug("handle CODE_UPLOAD_SUCCESS");
                if (owner.mUploadingData != null) {
                    owner.mUploadingData.clear();
                    owner.mUploadingData = null;
                }

                this.consecutiveFailures = 0;
                if (owner.mStoredData == null || owner.mStoredData.size() == 0) {
                    this.consecutiveFailures = 0;
                    return;
                }

                if (owner.canSendReport()) {
                    owner.sendPendingReports();
                }
            } else if (message.what == 2) {
                owner.logDebug("handle CODE_UPLOAD_FAIL");
                owner.restoreUploadingData();
                // Trace: the first failure with the network up raises the counter to 1 and
                // resends. A second consecutive failure resets it to 0 and stops, so the records
                // stay stored until the next saveReport or success.
                if (DeviceUtils.isNetworkAvailable(AppContext.getContext()) && this.consecutiveFailures < 1) {
                    ++this.consecutiveFailures;
                    if (owner.canSendReport()) {
                        owner.sendPendingReports();
                    }
                } else {
                    this.consecutiveFailures = 0;
                    return;
                }
            }

        }
    }
}
