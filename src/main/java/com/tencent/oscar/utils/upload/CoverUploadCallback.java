/*
 * Adapts the upload library's task callback to the UploadCallback listener of one
 * CoverImageUploader. Each event is logged first. Progress, success and error are then forwarded
 * to the listener when one is set, while state changes are only logged.
 */
package com.tencent.oscar.utils.upload;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.upload.uinterface.data.ImageUploadResult;

class CoverUploadCallback implements com.tencent.upload.uinterface.IUploadTaskCallback {

    final CoverImageUploader uploader;

    CoverUploadCallback(CoverImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void a(com.tencent.upload.uinterface.AbstractUploadTask task, long totalSize, long recvDataSize) {
        Logger.info(CoverImageUploader.TAG, "onUploadProgress.totalSize:" + totalSize + ",recvDataSize:" + recvDataSize);
        if (uploader.listener != null) {
            uploader.listener.onUpdateCoverProgress(recvDataSize, totalSize);
        }
    }

    @Override
    public synchronized void a(com.tencent.upload.uinterface.AbstractUploadTask task, Object result) {
        Logger.info(CoverImageUploader.TAG, "OnUploadCallback.onUploadSucceed(" + (result != null ? result.toString() : "") + ") flow:" + (task != null ? task.flowId : 0) + " success: ");
        if (result instanceof ImageUploadResult) {
            Logger.info(CoverImageUploader.TAG, "url: " + ((ImageUploadResult) result).sOriUrl);
            if (uploader.listener != null) {
                uploader.listener.onUploadCoverSuceess(uploader.imageObject.getFilePath(), ((ImageUploadResult) result).sOriUrl);
            }
        }
    }

    @Override
    public void a(com.tencent.upload.uinterface.AbstractUploadTask task, int errorCode, String errorMsg) {
        Logger.error(CoverImageUploader.TAG, "cover onUploadError errorCode=" + errorCode + " errorMsg=" + errorMsg);
        if (uploader.listener != null) {
            uploader.listener.onUploadCoverFail(errorCode, errorMsg);
        }
    }

    @Override
    public void a(com.tencent.upload.uinterface.AbstractUploadTask task, int state) {
        Logger.info(CoverImageUploader.TAG, "OnUploadCallback.onUploadStateChange. " + state);
    }
}
