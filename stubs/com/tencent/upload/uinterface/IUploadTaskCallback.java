// Stand-in for the upload SDK's task callback (obfuscated in the app's copy; the method names are
// the ones the app implements): progress, success, error and state change of one upload task.
package com.tencent.upload.uinterface;

public interface IUploadTaskCallback {
    /** Progress: total bytes and bytes sent so far. */
    void a(AbstractUploadTask task, long totalSize, long sentSize);

    /** Success, with the task's result object (ImageUploadResult or VideoUploadResult). */
    void a(AbstractUploadTask task, Object result);

    /** Failure, with an error code and message. */
    void a(AbstractUploadTask task, int errorCode, String errorMsg);

    /** State change, one of the AbstractUploadTask.STATE_ values. */
    void a(AbstractUploadTask task, int state);
}
