package com.tencent.oscar.utils.upload;

public interface UploadCallback {

    /**
     * Both progress methods take the uploaded size first, then the total.
     */
    void onUpdateVideoProgress(long uploadSize, long totalSize);

    void onUpdateCoverProgress(long uploadSize, long totalSize);

    void onUploadVideoSuceess(String localPath, String remotePath);

    void onUploadVideoFail(int errorCode, String errorMsg);

    void onUploadCoverSuceess(String localPath, String remotePath);

    void onUploadCoverFail(int errorCode, String errorMsg);
}
