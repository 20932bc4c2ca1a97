// Stand-in for the upload SDK's video upload task (fields as the app sets them).
package com.tencent.upload.uinterface.data;

import com.tencent.upload.uinterface.AbstractUploadTask;
import com.tencent.upload.uinterface.TaskTypeConfig;

public class VideoUploadTask extends AbstractUploadTask {
    public long iDuration;
    public int iFlag;
    public int iPlayTime;

    public VideoUploadTask(long duration) {
        this.iDuration = duration;
    }

    @Override
    public TaskTypeConfig getUploadTaskType() {
        return TaskTypeConfig.VIDEO;
    }

    @Override
    protected Object buildResult(String id, String url) {
        VideoUploadResult result = new VideoUploadResult();
        result.sVid = id;
        result.sUrl = url;
        result.flowId = flowId;
        return result;
    }
}
