package com.tencent.wns.service.upload;

/**
 * Hears whether an upload reached the server.
 */
public interface UploadCallback {
    void onComplete(boolean success);
}
