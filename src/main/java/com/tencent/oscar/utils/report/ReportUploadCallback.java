package com.tencent.oscar.utils.report;

import com.tencent.oscar.base.utils.download.UrlDownloadCallback;

import java.io.File;

/**
 * Turns each request outcome into a result code for UploadResultHandler: a response sends 3 and
 * onFailureWithRetry sends 4. onFailure sends nothing, so no requeue follows from it.
 */
class ReportUploadCallback
        implements UrlDownloadCallback {
    final HubbleReporter reporter;

    ReportUploadCallback(HubbleReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onFailure(File file, Exception e) {
    }

    @Override
    public void onFailureWithRetry(File file, Exception e, int statusCode) {
        this.reporter.log("onGetResponseFailed");
        this.reporter.sendResultMessage(4);
    }

    @Override
    public void onResponse(String response, int statusCode) {
        this.reporter.log("onGetResponseSucceed");
        this.reporter.sendResultMessage(3);
    }
}
