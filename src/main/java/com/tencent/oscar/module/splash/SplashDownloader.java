/*
 * Wraps one lazily built network downloader in a process-wide singleton and starts splash file
 * downloads, reporting to the caller's listener. The downloader is created on first use and then
 * reused, and downloadFile tells the caller whether a download was actually handed off.
 */
package com.tencent.oscar.module.splash;

import com.tencent.common.download.TinConfigKeepAliveStrage;
import com.tencent.component.network.DownloaderFactory;
import com.tencent.component.network.downloader.DownloadListener;
import com.tencent.component.network.downloader.DownloadMode;
import com.tencent.component.network.downloader.Downloader;
import com.tencent.component.utils.Logger;

/**
 * 开屏元素下载器
 *
 */

public class SplashDownloader {
    private static final String TAG = SplashDownloader.class.getSimpleName();

    public static volatile SplashDownloader instance = null;

    /**
     * Double-checked locking: the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static SplashDownloader getInstance() {
        if (SplashDownloader.instance != null) {
            return SplashDownloader.instance;
        }
        synchronized (SplashDownloader.class) {
            if (SplashDownloader.instance != null) {
                return SplashDownloader.instance;
            }

            SplashDownloader.instance = new SplashDownloader();
            return SplashDownloader.instance;
        }
    }

    private Downloader downloader;

    private void initDownloader() {
        if (downloader == null) {
            downloader = DownloaderFactory.createDownloader("ShakaSplashDownloader");
            // A null from the factory leaves the field null, so the next call tries to create it
            // again.
            if (downloader == null) {
                Logger.info(TAG, "create ShakaSplashDownloader fail");
                return;
            }
            downloader.setKeepAliveStrategy(new TinConfigKeepAliveStrage());
            downloader.setEnabled(true);
            downloader.setDownloadMode(DownloadMode.StrictMode);
        }
    }

    /**
     * Returns true only after the download is queued. Null or empty arguments, or a downloader
     * that could not be built, return false and nothing is downloaded.
     */
    public boolean downloadFile(String url, String savePath, DownloadListener onDownloadListener) {

        boolean downloading = false;

        if (url != null && savePath != null && !url.isEmpty() && !savePath.isEmpty()) {
            initDownloader();
            if (downloader == null) {
                return false;
            }
            downloader.download(url, savePath, onDownloadListener);
            downloading = true;
        } else {
            Logger.error(TAG, "download file wrong parameter");
            downloading = false;
        }

        return downloading;
    }

}
