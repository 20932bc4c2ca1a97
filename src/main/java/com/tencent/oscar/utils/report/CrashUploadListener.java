/*
 * Logs the start and end of crash uploads reported by the crash library, ignoring every other
 * upload type. It holds its owning reporter but never reads it.
 */
package com.tencent.oscar.utils.report;

import com.tencent.component.utils.Logger;
import com.tencent.feedback.upload.UploadHandleListener;

class CrashUploadListener implements UploadHandleListener {
    final CrashReporter owner;

    CrashUploadListener(CrashReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onUploadStart(int uploadType) {
        // Only upload type 206 is logged. Other types pass through silently.
        if (uploadType == 206) {
            Logger.info("CrashReporter", "Upload crash start: " + uploadType);
        }
    }

    @Override
    public void onUploadEnd(int uploadType, int totalUpload, long serverDataSize, long sendSize, boolean isSuccess, String message) {
        if (uploadType == 206) {
            // Logs both byte counts, the success flag and the library's message in a single entry.
            Logger.info("CrashReporter", "Upload crash end: \n上行流量：" + serverDataSize + "\n下行流量：" + sendSize + "\n成功与否：" + isSuccess + "\n额外信息：" + message);
        }
    }
}
