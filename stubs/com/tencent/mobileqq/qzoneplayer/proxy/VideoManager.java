// Stand-in for the video proxy library's VideoManager. The players read URLs directly (getUrl
// hands the URL back unchanged); what this class does for real is the preload cache: preload()
// downloads the first bytes of a video into <cache dir>/video_cache, named by PlayerConfig's key
// generator, and the cache queries (cached bytes, total length, cached, preloading, request count)
// answer from those files. A failed HTTP read asks the URL's HttpRetryLogic for a new URL and tells
// its HttpErrorListener; finished downloads go to PlayerConfig's reporter.
package com.tencent.mobileqq.qzoneplayer.proxy;

import android.content.Context;

import com.tencent.mobileqq.qzoneplayer.PlayerConfig;
import com.tencent.mobileqq.qzoneplayer.datasource.HttpDataSource;
import com.tencent.mobileqq.qzoneplayer.report.IVideoReporter;
import com.tencent.mobileqq.qzoneplayer.util.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public final class VideoManager {
    private static final String TAG = "VideoManager";
    private static final int MAX_RETRY = 3;

    private static volatile VideoManager sInstance;

    private final File cacheDir;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Map<String, Future<?>> preloads = new ConcurrentHashMap<String, Future<?>>();
    private final Map<String, Long> totalLengths = new ConcurrentHashMap<String, Long>();
    private final Map<String, AtomicInteger> requestCounts = new ConcurrentHashMap<String, AtomicInteger>();
    private final Map<String, Boolean> suppressed = new ConcurrentHashMap<String, Boolean>();
    private final Map<String, HttpRetryLogic> retryLogics = new ConcurrentHashMap<String, HttpRetryLogic>();
    private final Map<String, VideoProxy.CacheReadListener> cacheReadListeners = new ConcurrentHashMap<String, VideoProxy.CacheReadListener>();
    private final Map<String, VideoProxy.HttpErrorListener> httpErrorListeners = new ConcurrentHashMap<String, VideoProxy.HttpErrorListener>();
    private volatile QLog logger;

    private VideoManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "video_cache");
        cacheDir.mkdirs();
    }

    public static boolean hasInit() {
        return sInstance != null;
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new VideoManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static VideoManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("VideoManager.init has not been called");
        }
        return sInstance;
    }

    public void setLogger(QLog logger) {
        this.logger = logger;
    }

    private void log(String msg) {
        QLog l = logger;
        if (l != null) {
            l.i(TAG, msg);
        }
    }

    /** The URL a player should open; players here read the source directly. */
    public String getUrl(String url) {
        if (url != null) {
            counter(url).incrementAndGet();
        }
        return url;
    }

    private AtomicInteger counter(String url) {
        AtomicInteger count = requestCounts.get(url);
        if (count == null) {
            count = new AtomicInteger();
            requestCounts.put(url, count);
        }
        return count;
    }

    public int getReqCount(String url) {
        AtomicInteger count = url == null ? null : requestCounts.get(url);
        return count == null ? 0 : count.get();
    }

    private File cacheFile(String url) {
        String key = PlayerConfig.g().getVideoKeyGenerator().generate(url);
        return new File(cacheDir, key == null ? String.valueOf(url.hashCode()) : key.replace('/', '_'));
    }

    public long getCachedBytesFromStart(String url) {
        if (url == null) {
            return 0;
        }
        File file = cacheFile(url);
        return file.isFile() ? file.length() : 0;
    }

    public long getTotalLength(String url) {
        Long total = url == null ? null : totalLengths.get(url);
        return total == null ? -1 : total;
    }

    public boolean isCached(String url) {
        long total = getTotalLength(url);
        return total > 0 && getCachedBytesFromStart(url) >= total;
    }

    public boolean isPreloading(String url) {
        Future<?> future = url == null ? null : preloads.get(url);
        return future != null && !future.isDone();
    }

    public void suppressVideoStream(String url, boolean suppress) {
        if (url != null) {
            suppressed.put(url, suppress);
        }
    }

    public void addHttpRetryLogic(String url, HttpRetryLogic logic) {
        if (url != null && logic != null) {
            retryLogics.put(url, logic);
        }
    }

    public void removeHttpRetryLogic(String url) {
        if (url != null) {
            retryLogics.remove(url);
        }
    }

    public void addCacheReadListener(String url, VideoProxy.CacheReadListener listener) {
        if (url != null && listener != null) {
            cacheReadListeners.put(url, listener);
        }
    }

    public void removeCacheReadListener(String url) {
        if (url != null) {
            cacheReadListeners.remove(url);
        }
    }

    public void addHttpErrorListener(String url, VideoProxy.HttpErrorListener listener) {
        if (url != null && listener != null) {
            httpErrorListeners.put(url, listener);
        }
    }

    public void removeHttpErrorListener(String url) {
        if (url != null) {
            httpErrorListeners.remove(url);
        }
    }

    /** Downloads the first {@code bytes} bytes of the URL into the cache, in the background. */
    public void preload(final String url, final long bytes) {
        if (url == null || isPreloading(url) || getCachedBytesFromStart(url) >= bytes || isCached(url)) {
            return;
        }
        IVideoReporter reporter = PlayerConfig.g().getVideoReporter();
        Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                download(url, bytes);
            }
        });
        preloads.put(url, future);
        if (reporter != null) {
            reporter.preLoadOccurred(url.hashCode());
        }
    }

    public void cancelAllPreloadAsync() {
        for (Future<?> future : new ArrayList<Future<?>>(preloads.values())) {
            future.cancel(true);
        }
        preloads.clear();
    }

    public void cancelAllAsync() {
        cancelAllPreloadAsync();
    }

    private void download(String url, long bytes) {
        long begin = System.currentTimeMillis();
        String current = url;
        String error = null;
        long written = 0;
        for (int retry = 0; retry <= MAX_RETRY; retry++) {
            try {
                written = fetch(url, current, bytes);
                error = null;
                break;
            } catch (HttpDataSource.HttpDataSourceException e) {
                error = e.getMessage();
                notifyHttpError(url, e, retry);
                HttpRetryLogic logic = retryLogics.get(url);
                String next = logic == null || retry == MAX_RETRY ? null : logic.getRetryUrl(current, retry + 1, e);
                if (next == null) {
                    break;
                }
                current = next;
            }
            if (Thread.currentThread().isInterrupted()) {
                error = "canceled";
                break;
            }
        }
        log("preload " + url + " wrote " + written + " bytes" + (error != null ? ", error " + error : ""));
        IVideoReporter reporter = PlayerConfig.g().getVideoReporter();
        if (reporter != null) {
            reporter.downloadResult(url, System.currentTimeMillis() - begin, written, error);
        }
        trimCache();
    }

    private void notifyHttpError(String url, HttpDataSource.HttpDataSourceException e, int retry) {
        VideoProxy.HttpErrorListener listener = httpErrorListeners.get(url);
        if (listener == null) {
            return;
        }
        if (e instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException codeException = (HttpDataSource.InvalidResponseCodeException) e;
            listener.onHttpError(url, codeException.responseCode, e.getMessage(), codeException.headerFields, retry);
        } else {
            listener.onHttpError(url, -1, e.getMessage(), null, retry);
        }
    }

    // Appends the missing part of [0, bytes) of sourceUrl to the cache file of url.
    private long fetch(String url, String sourceUrl, long bytes) throws HttpDataSource.HttpDataSourceException {
        File file = cacheFile(url);
        long have = file.isFile() ? file.length() : 0;
        if (have >= bytes) {
            return 0;
        }
        counter(url).incrementAndGet();
        HttpURLConnection connection = null;
        long written = 0;
        try {
            connection = (HttpURLConnection) new URL(sourceUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Range", "bytes=" + have + "-" + (bytes - 1));
            int code = connection.getResponseCode();
            if (code != 200 && code != 206) {
                throw new HttpDataSource.InvalidResponseCodeException(code, connection.getHeaderFields(), sourceUrl);
            }
            long total = -1;
            String range = connection.getHeaderField("Content-Range");
            if (code == 206 && range != null && range.lastIndexOf('/') >= 0) {
                try {
                    total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
                } catch (NumberFormatException ignored) {
                }
            } else if (code == 200) {
                total = connection.getContentLength();
                // the server sent the whole file: start the cache over
                have = 0;
            }
            if (total > 0) {
                totalLengths.put(url, total);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, have > 0);
            try {
                byte[] buffer = new byte[16 * 1024];
                long want = bytes - have;
                int n;
                while (written < want && (n = in.read(buffer, 0, (int) Math.min(buffer.length, want - written))) > 0) {
                    if (Thread.currentThread().isInterrupted() || Boolean.TRUE.equals(suppressed.get(url))) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    written += n;
                }
            } finally {
                out.close();
                in.close();
            }
            VideoProxy.CacheReadListener listener = cacheReadListeners.get(url);
            if (listener != null) {
                listener.onCachedBytesRead(have + written, getTotalLength(url));
            }
            return written;
        } catch (HttpDataSource.HttpDataSourceException e) {
            throw e;
        } catch (IOException e) {
            throw new HttpDataSource.HttpDataSourceException(e, sourceUrl);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Deletes the oldest cache files until the cache fits PlayerConfig's limit.
    private synchronized void trimCache() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        long max = PlayerConfig.g().getCacheMaxBytes();
        if (size <= max) {
            return;
        }
        List<File> list = new ArrayList<File>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : list) {
            if (size <= max) {
                break;
            }
            size -= f.length();
            f.delete();
        }
    }
}
