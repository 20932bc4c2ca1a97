package com.tencent.oscar.utils.upload;

public interface UploadCallback {

    /**
     * Argument order differs between the two progress methods: video takes total first, cover
     * takes the uploaded size first.
     */
    void onUpdateVideoProgress(long totalSize, long uploadSize);

    void onUpdateCoverProgress(long uploadSize, long totalSize);

    void onUploadVideoSuceess(String localPath, String remotePath);

    void onUploadVideoFail(int errorCode, String errorMsg);

    void onUploadCoverSuceess(String localPath, String remotePath);

    void onUploadCoverFail(int errorCode, String errorMsg);
}
