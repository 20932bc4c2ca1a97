// Stand-in for the downloader library's initializer: prepares the process's downloaders (the
// image downloader behind the Fresco network fetcher and the keep-alive rule) once.
package com.tencent.common.download;

import android.content.Context;

import com.tencent.component.network.DownloaderFactory;
import com.tencent.component.network.downloader.Downloader;

public final class DownloaderInitializer {
    private static volatile Context sContext;

    private DownloaderInitializer() {
    }

    public static synchronized void initialize(Context context) {
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Downloader image = DownloaderFactory.createDownloader("ImageDownloader");
        if (image != null) {
            image.setKeepAliveStrategy(new TinConfigKeepAliveStrage());
            image.setEnabled(true);
        }
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static Context getContext() {
        return sContext;
    }
}
