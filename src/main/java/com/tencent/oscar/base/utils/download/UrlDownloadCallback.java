package com.tencent.oscar.base.utils.download;

public interface UrlDownloadCallback extends DownloadCallback {
    void onUrlError(String url, int statusCode);
}
