package com.tencent.component.network.downloader;

/**
 * Told about one download, on the downloader's thread.
 */
public interface DownloadListener {
    void onDownloadProgress(String url, long totalReceived, float progress);

    void onDownloadSucceed(String url, DownloadResult result);

    void onDownloadFailed(String url, DownloadResult result);

    void onDownloadCanceled(String url);
}
