package com.tencent.oscar.utils.report;

import com.tencent.oscar.base.utils.download.UrlDownloadCallback;

import java.io.File;

class ReportUploadCallback
        implements UrlDownloadCallback {
    final HubbleReporter reporter;

    ReportUploadCallback(HubbleReporter paramHubbleReporter) {
        this.reporter = paramHubbleReporter;
    }

    @Override
    public void onFailure(File paramFile, Exception paramException) {
    }

    @Override
    public void onFailureWithRetry(File paramFile, Exception paramException, int paramInt) {
        this.reporter.log("onGetResponseFailed");
        // Code 4 makes UploadResultHandler requeue the in-flight batch and retry at most once.
        this.reporter.sendResultMessage(4);
    }

    @Override
    public void onResponse(String paramString, int paramInt) {
        this.reporter.log("onGetResponseSucceed");
        this.reporter.sendResultMessage(3);
    }
}
