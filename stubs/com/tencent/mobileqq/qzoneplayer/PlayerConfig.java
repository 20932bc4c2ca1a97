// Stand-in for the video proxy library's PlayerConfig: the process-wide settings of the proxy
// (cache size, cache key generator, event reporter).
package com.tencent.mobileqq.qzoneplayer;

import com.tencent.mobileqq.qzoneplayer.proxy.DefaultVideoKeyGenerator;
import com.tencent.mobileqq.qzoneplayer.proxy.VideoKeyGenerator;
import com.tencent.mobileqq.qzoneplayer.report.IVideoReporter;

public final class PlayerConfig {
    private static final PlayerConfig INSTANCE = new PlayerConfig();

    private volatile long cacheMaxBytes = 500L * 1024 * 1024;
    private volatile VideoKeyGenerator videoKeyGenerator = new DefaultVideoKeyGenerator();
    private volatile IVideoReporter videoReporter;

    private PlayerConfig() {
    }

    /** The shared instance. */
    public static PlayerConfig g() {
        return INSTANCE;
    }

    public long getCacheMaxBytes() {
        return cacheMaxBytes;
    }

    public void setCacheMaxBytes(long cacheMaxBytes) {
        this.cacheMaxBytes = cacheMaxBytes;
    }

    public VideoKeyGenerator getVideoKeyGenerator() {
        return videoKeyGenerator;
    }

    public void setVideoKeyGenerator(VideoKeyGenerator videoKeyGenerator) {
        this.videoKeyGenerator = videoKeyGenerator != null ? videoKeyGenerator : new DefaultVideoKeyGenerator();
    }

    public IVideoReporter getVideoReporter() {
        return videoReporter;
    }

    public void setVideoReporter(IVideoReporter videoReporter) {
        this.videoReporter = videoReporter;
    }
}
