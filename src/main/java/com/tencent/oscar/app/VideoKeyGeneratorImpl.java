package com.tencent.oscar.app;

import com.tencent.mobileqq.qzoneplayer.proxy.DefaultVideoKeyGenerator;

/**
 * Registered in initVideoPlayer. Video cache keys come from the shared
 * LifePlayApplication.commonHelper.
 */
final class VideoKeyGeneratorImpl extends DefaultVideoKeyGenerator {
    @Override
    public String generate(String url) {
        return LifePlayApplication.commonHelper.toCacheKey(url);
    }
}
