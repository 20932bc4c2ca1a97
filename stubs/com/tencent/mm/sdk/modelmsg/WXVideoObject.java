// Stand-in for the WeChat SDK's WXVideoObject: a shared video link.
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
    public String videoLowBandUrl;

    @Override
    public int type() {
        return TYPE_VIDEO;
    }

    @Override
    public boolean checkArgs() {
        return (videoUrl != null && videoUrl.length() > 0) || (videoLowBandUrl != null && videoLowBandUrl.length() > 0);
    }
}
