package com.tencent.oscar.download;

/**
 * Told how an MV download goes.
 */
public interface DownloadListener {

    void onDownloadProgress(MVDownloadTask task, float progress);

    void onDownloadSucceed(MVDownloadTask task);

    void onDownloadFailed(MVDownloadTask task, int errorCode);
}
