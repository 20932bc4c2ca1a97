package com.tencent.component.network.downloader;

import com.tencent.component.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads URLs to files, one at a time on its own thread. A file is written under a temporary
 * name and renamed when complete, so a saved path never holds a partial file.
 */
public class Downloader {

    private static final String TAG = "Downloader";

    private static final int TIMEOUT = 30 * 1000;

    private final String name;

    private final ExecutorService executor;

    private volatile boolean enabled = true;

    private volatile DownloadMode mode = DownloadMode.FastMode;

    private volatile KeepAliveStrategy keepAliveStrategy;

    public Downloader(final String name) {
        this.name = name;
        this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public String getName() {
        return name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDownloadMode(DownloadMode mode) {
        this.mode = mode == null ? DownloadMode.FastMode : mode;
    }

    public void setKeepAliveStrategy(KeepAliveStrategy strategy) {
        this.keepAliveStrategy = strategy;
    }

    /**
     * Queues the download. While the downloader is disabled the listener hears it was cancelled.
     */
    public void download(final String url, final String savePath, final DownloadListener listener) {
        if (!enabled) {
            if (listener != null) {
                listener.onDownloadCanceled(url);
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadResult result = doDownload(url, savePath, listener);
                if (listener == null) {
                    return;
                }
                if (!enabled && !result.isSucceed()) {
                    listener.onDownloadCanceled(url);
                } else if (result.isSucceed()) {
                    listener.onDownloadSucceed(url, result);
                } else {
                    listener.onDownloadFailed(url, result);
                }
            }
        });
    }

    private DownloadResult doDownload(String url, String savePath, DownloadListener listener) {
        DownloadResult result = new DownloadResult(url, savePath);
        File target = new File(savePath);
        File temp = new File(savePath + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            KeepAliveStrategy strategy = keepAliveStrategy;
            if (strategy != null && !strategy.keepAlive(url)) {
                conn.setRequestProperty("Connection", "close");
            }
            int status = conn.getResponseCode();
            result.setHttpStatus(status);
            if (status < 200 || status >= 300) {
                result.setFailReason("http status " + status);
                return result;
            }
            long length = conn.getContentLength();
            result.setContentLength(length);
            File parent = temp.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            long received = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    if (!enabled) {
                        result.setFailReason("canceled");
                        return result;
                    }
                    out.write(buf, 0, len);
                    received += len;
                    if (listener != null) {
                        listener.onDownloadProgress(url, received, length > 0 ? (float) received / length : 0f);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            result.setReceived(received);
            if (mode == DownloadMode.StrictMode && length >= 0 && received != length) {
                result.setFailReason("received " + received + " of " + length + " bytes");
                return result;
            }
            if (target.exists() && !target.delete()) {
                result.setFailReason("cannot replace " + savePath);
                return result;
            }
            if (!temp.renameTo(target)) {
                result.setFailReason("cannot save " + savePath);
                return result;
            }
            result.setSucceed(true);
            return result;
        } catch (Exception e) {
            Logger.w(TAG, "download " + url + " failed", e);
            result.setFailReason(e.toString());
            return result;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (!result.isSucceed()) {
                temp.delete();
            }
        }
    }
}
