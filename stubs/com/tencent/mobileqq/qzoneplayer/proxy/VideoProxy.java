// Stand-in for the video proxy library's VideoProxy: the listener types of the proxy.
package com.tencent.mobileqq.qzoneplayer.proxy;

import java.util.List;
import java.util.Map;

public final class VideoProxy {
    private VideoProxy() {
    }

    public interface CacheReadListener {
        void onCachedBytesRead(long cacheBytes, long totalBytes);
    }

    public interface HttpErrorListener {
        void onHttpError(String url, int errorCode, String errorMessage, Map<String, List<String>> headers, int retryCount);
    }
}
