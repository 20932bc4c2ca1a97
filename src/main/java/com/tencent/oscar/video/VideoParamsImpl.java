package com.tencent.oscar.video;

import com.tencent.oscar.base.VideoParamsProxy;
import com.tencent.oscar.utils.PreferenceHelper;

/**
 * The default video size is the compress size from the settings (server config as default).
 */
public class VideoParamsImpl extends VideoParamsProxy {

    @Override
    public int getVideoWidth() {
        return PreferenceHelper.getCompressWidth();
    }

    @Override
    public int getVideoHeight() {
        return PreferenceHelper.getCompressHeight();
    }
}
