// Stand-in for the downloader library's keep-alive rule: connections to http(s) hosts are kept
// open for later downloads.
package com.tencent.common.download;

import com.tencent.component.network.downloader.KeepAliveStrategy;

public class TinConfigKeepAliveStrage implements KeepAliveStrategy {
    @Override
    public boolean keepAlive(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
