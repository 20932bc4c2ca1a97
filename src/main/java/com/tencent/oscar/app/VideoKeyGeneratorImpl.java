package com.tencent.oscar.app;

import com.tencent.mobileqq.qzoneplayer.proxy.DefaultVideoKeyGenerator;

/**
 * Registered in initVideoPlayer. Video cache keys come from the shared
 * LifePlayApplication.urlCacheKey.
 */
final class VideoKeyGeneratorImpl extends DefaultVideoKeyGenerator {
    @Override
    public String generate(String url) {
        return LifePlayApplication.urlCacheKey.toCacheKey(url);
    }
}
