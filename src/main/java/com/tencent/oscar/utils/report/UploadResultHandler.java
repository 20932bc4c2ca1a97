/*
 * Reacts to upload result codes on the reporter's side. Code 3 discards the in-flight batch,
 * resets the retry count and uploads the next batch if records remain and canUpload allows it.
 * Code 4 requeues the batch and retries right away only once while the network is up.
 */
package com.tencent.oscar.utils.report;

import android.os.Handler;
import android.os.Message;

import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.AppContext;

import java.lang.ref.WeakReference;

class UploadResultHandler extends Handler {
    /**
     * Limits failures to one immediate retry. After a first failure with network it goes from 0 to
     * 1 and upload runs again. A second failure finds 1 and resets it to 0, leaving the records
     * queued for a later trigger.
     */
    private int retryCount = 0;
    private WeakReference<HubbleReporter> reportRef;

    public UploadResultHandler(HubbleReporter report) {
        this.reportRef = new WeakReference(report);
    }

    @Override
    public void handleMessage(Message msg) {
        HubbleReporter hubbleReporter = (HubbleReporter) this.reportRef.get();
        if (hubbleReporter != null) {
            if (msg.what == 3) {
                hubbleReporter.log("handle CODE_UPLOAD_SUCCESS");
                // Every response sends its own code 3, so a later success may find this already
                // null.
                if (hubbleReporter.uploadingReports != null) {
                    hubbleReporter.uploadingReports.clear();
                    hubbleReporter.uploadingReports = null;
                }//if
                this.retryCount = 0;
                if ((hubbleReporter.pendingReports == null) || (hubbleReporter.pendingReports.size() == 0)) {
                    this.retryCount = 0;
                } else if (hubbleReporter.canUpload()) {
                    hubbleReporter.upload();
                }
            } else if (msg.what == 4) {
                hubbleReporter.log("handle CODE_UPLOAD_HUBBLE_FAIL");
                hubbleReporter.requeueUploading();
                if ((DeviceUtils.isNetworkAvailable(AppContext.getContext())) && (retryCount < 1)) {
                    retryCount++;
                    if (hubbleReporter.canUpload()) {
                        hubbleReporter.upload();
                    }
                } else {
                    retryCount = 0;
                }//if
            }//if
        }//if
    }//handleMessage
}
