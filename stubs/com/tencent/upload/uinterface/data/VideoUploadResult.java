// Stand-in for the upload SDK's video upload result: the stored video's id and URL.
package com.tencent.upload.uinterface.data;

public class VideoUploadResult {
    public int flowId;
    public String sVid;
    public String sUrl;

    @Override
    public String toString() {
        return "VideoUploadResult{flowId=" + flowId + ", sVid=" + sVid + ", sUrl=" + sUrl + "}";
    }
}
