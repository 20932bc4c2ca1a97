// Stand-in for the WeChat SDK's WXMediaMessage: a shared message and its media object.
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {
    public int sdkVer;
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
        int TYPE_URL = 5;
        int TYPE_VIDEO = 4;

        int type();

        boolean checkArgs();
    }
}
