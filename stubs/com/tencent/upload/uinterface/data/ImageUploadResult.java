// Stand-in for the upload SDK's image upload result.
package com.tencent.upload.uinterface.data;

public class ImageUploadResult {
    public int flowId;
    public String sPhotoId;
    public String sURL;
    public String sOriUrl;

    @Override
    public String toString() {
        return "ImageUploadResult{flowId=" + flowId + ", sPhotoId=" + sPhotoId + ", sOriUrl=" + sOriUrl + "}";
    }
}
