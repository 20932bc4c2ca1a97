// Stand-in for the upload SDK's image upload task (fields as the app sets them).
package com.tencent.upload.uinterface.data;

import com.tencent.upload.uinterface.AbstractUploadTask;
import com.tencent.upload.uinterface.TaskTypeConfig;

public class ImageUploadTask extends AbstractUploadTask {
    public boolean isHead;
    public String sPicTitle;
    public String sPicDesc;
    public String sAlbumName;
    public String sAlbumID;
    public int iAlbumTypeID;
    public int iBitmap;
    public int iUploadType;
    public int iUpPicType;
    public boolean autoRotate;
    public boolean bWaterType;
    public int preupload;
    public int iSync;

    public ImageUploadTask(boolean isHead, String filePath) {
        this.isHead = isHead;
        this.uploadFilePath = filePath;
    }

    @Override
    public TaskTypeConfig getUploadTaskType() {
        return TaskTypeConfig.IMAGE;
    }

    @Override
    protected Object buildResult(String id, String url) {
        ImageUploadResult result = new ImageUploadResult();
        result.sPhotoId = id;
        result.sOriUrl = url;
        result.sURL = url;
        result.flowId = flowId;
        return result;
    }
}
