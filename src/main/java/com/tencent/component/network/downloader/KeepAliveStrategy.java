package com.tencent.component.network.downloader;

/**
 * Tells a Downloader whether to keep the connection to a URL's host open for later downloads.
 */
public interface KeepAliveStrategy {
    boolean keepAlive(String url);
}
