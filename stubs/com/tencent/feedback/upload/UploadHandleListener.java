// Stand-in for the crash feedback SDK's UploadHandleListener: told when a report upload starts and
// ends (the stand-in uploads nothing, so it is never called).
package com.tencent.feedback.upload;

public interface UploadHandleListener {
    void onUploadStart(int uploadType);

    void onUploadEnd(int uploadType, int totalUpload, long serverDataSize, long sendSize, boolean isSuccess, String message);
}
