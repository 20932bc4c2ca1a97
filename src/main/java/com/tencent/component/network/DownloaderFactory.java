package com.tencent.component.network;

import com.tencent.component.network.downloader.Downloader;

import java.util.HashMap;
import java.util.Map;

/**
 * One Downloader per name, made on first request.
 */
public final class DownloaderFactory {

    private static final Map<String, Downloader> sDownloaders = new HashMap<String, Downloader>();

    private DownloaderFactory() {
    }

    public static synchronized Downloader createDownloader(String name) {
        if (name == null) {
            return null;
        }
        Downloader downloader = sDownloaders.get(name);
        if (downloader == null) {
            downloader = new Downloader(name);
            sDownloaders.put(name, downloader);
        }
        return downloader;
    }
}
