/*
 * Receives the upload library's callbacks for one VideoUploader and forwards them to that
 * uploader's UploadCallback. Progress is passed on as sent and total bytes, success with the
 * returned sVid, and errors with their code and message. State changes are only logged. Each
 * forward is skipped when the uploader's callback is null.
 */
package com.tencent.oscar.utils.upload;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.upload.uinterface.AbstractUploadTask;
import com.tencent.upload.uinterface.IUploadTaskCallback;
import com.tencent.upload.uinterface.TaskTypeConfig;
import com.tencent.upload.uinterface.data.VideoUploadResult;

class VideoUploadCallback implements IUploadTaskCallback {
    final VideoUploader outer;

    VideoUploadCallback(VideoUploader outer) {
        this.outer = outer;
    }

    @Override
    public void a(AbstractUploadTask task, long totalSize, long sendSize) {
        if (outer.videoCallback != null) {
            // The library supplies (totalSize, sendSize), but the listener receives them swapped,
            // as (sendSize, totalSize).
            outer.videoCallback.onUpdateVideoProgress(sendSize, totalSize);
        }
        Logger.info(VideoUploader.logTag, "uploading Video {" + outer.videoObject.getFilePath() + "} recvDataSize : " + sendSize + " totalSize : " + totalSize);
    }

    @Override
    public void a(AbstractUploadTask task, Object result) {
        Logger.info(VideoUploader.logTag, "Upload Video succeed!");
        // A result that is not a VideoUploadResult is still logged as success, but nothing is
        // forwarded.
        if (result instanceof VideoUploadResult && outer.videoCallback != null) {
            outer.videoCallback.onUploadVideoSuceess(outer.videoObject.getFilePath(), ((VideoUploadResult) result).sVid);

        }
    }

    @Override
    public void a(AbstractUploadTask task, int errorCode, String errorMsg) {
        TaskTypeConfig type = task.getUploadTaskType();
        Logger.error(VideoUploader.logTag, "uploadvideo onUploadError errorCode=" + errorCode + " errorMsg=" + errorMsg + "type:" + type);
        if (outer.videoCallback != null) {
            outer.videoCallback.onUploadVideoFail(errorCode, errorMsg);
        }
    }

    @Override
    public void a(AbstractUploadTask task, int state) {
        Logger.info(VideoUploader.logTag, "OnUploadCallback.onUploadStateChange. " + state);
    }
}
