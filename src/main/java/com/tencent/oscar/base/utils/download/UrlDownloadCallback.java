/*
 * Adds delivery of a response body as a string together with its status code.
 */
package com.tencent.oscar.base.utils.download;

public interface UrlDownloadCallback extends DownloadCallback {
    void onResponse(String response, int statusCode);
}
