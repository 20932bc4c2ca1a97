/*
 * Failure notifications shared by the download callbacks; the retry variant also carries an HTTP
 * status code.
 */
package com.tencent.oscar.base.utils.download;

import java.io.File;

public interface DownloadCallback {
    void onFailure(File file, Exception e);
    void onFailureWithRetry(File file, Exception e,int statusCode);
}
