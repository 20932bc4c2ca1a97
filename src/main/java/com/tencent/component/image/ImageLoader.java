/*
 * Loads images by url through a memory cache, a disk cache and a pluggable Downloader, reporting
 * to a RequestListener. loadWithListener checks the cache on the caller's thread; on a miss with a
 * listener it adds the request to pendingRequests and posts it to LoadHandler, whose looper runs
 * startLoad. startLoad decodes an existing file or downloads a network url via
 * CacheDownloadListener, and the decode callbacks end in notifyLoaded or notifyFailed. Whichever
 * of completion or cancel removes the request from pendingRequests first dispatches its result.
 * Results go straight to the listener, or through BatchHandler when UI posting is requested off
 * the UI thread.
 */
package com.tencent.component.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.component.cache.CacheManager;
import com.tencent.component.cache.CacheStorage;
import com.tencent.component.cache.image.ImageCache;
import com.tencent.component.cache.image.InvalidImageException;
import com.tencent.component.utils.ExternalStorage;
import com.tencent.component.utils.FileUtils;
import com.tencent.component.utils.UiThreadUtils;
import com.tencent.component.utils.UrlUtils;
import com.tencent.component.utils.LazyInstance;
import com.tencent.component.utils.Logger;
import com.tencent.component.utils.hash.Digester;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.LinkedList;

public class ImageLoader {
	/**
	 * Used by LoadRequest.getOptions when a request carries no options.
	 */
	final static ImageOptions defaultOptions = new OptionsBuilder<>().build();
	/**
	 * Static, so every loader's LoadHandler gets its looper from this one holder backed by
	 * LooperFactory.
	 */
	final static LazyInstance<Looper, Void> looperHolder = new LooperFactory();
	private final LoadHandler mainHandler = new LoadHandler(this);
	/**
	 * Handler's no-argument constructor binds to the constructing thread's looper, so a loader
	 * must be created on a thread that has one.
	 */
	private final BatchHandler batchHandler = new BatchHandler(this);
	/**
	 * Requests started but not yet finished or cancelled, guarded by its own lock; the add and
	 * remove results decide posting and dispatch.
	 */
	private final HashSet<LoadRequest> pendingRequests = new HashSet<LoadRequest>();
	/**
	 * Touched only from BatchHandler.handleMessage, on its thread.
	 */
	final LinkedList<LoadRequest> deferredRequests = new LinkedList<LoadRequest>();
	private final Context context;
	private ImageCache memoryCache;
	private CacheStorage diskCache;
	private Downloader downloader;
	/**
	 * Milliseconds BatchHandler waits before flushing deferred results.
	 */
	long batchDelay = 100L;
	private LoadListener finishListener;
	/**
	 * Its result is hashed as the cache key; a null or empty result falls back to the url itself.
	 */
	private UrlParser keyProvider = new FragmentStrippingUrlParser();

	/**
	 * Inverse of toThousandths. Progress travels in Message.arg1 as an int, e.g. 0.25 -> 250 -> 0.25.
	 */
	static float fromThousandths(int thousandths) {
		return thousandths / 1000.0F;
	}

	public ImageLoader(Context context) {
		this(context, null);
	}

	public ImageLoader(Context context, ImageCache memoryCache) {
		this(context, memoryCache, null);
	}

	public ImageLoader(Context context, ImageCache memoryCache, CacheStorage diskCache) {
		this.context = context.getApplicationContext();
		this.diskCache = diskCache;
		this.memoryCache = memoryCache;
	}

	private CacheStorage getDiskCache() {
		return (diskCache != null) ? diskCache : CacheManager.getFileCache(context);
	}

	final ImageCache getMemoryCache() {
		return (memoryCache != null) ? memoryCache : CacheManager.getImageCache(context);
	}

	public void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}

	/**
	 * Only startLoad's download branch passes true, so an unset downloader fails just when a
	 * download is needed.
	 */
	private Downloader getDownloader(boolean required) {
		Downloader downloader = this.downloader;
		if ((required) && (downloader == null)) {
			throw new RuntimeException("Please specify downloader before use.");
		}
		return downloader;
	}

	/**
	 * With no listener only the cache lookup runs; nothing is queued and a miss leaves code -1.
	 */
	public LoadTask load(String url, ImageOptions options) {
		return loadWithListener(url, null, options);
	}

	public LoadTask loadWithListener(String url, RequestListener listener, ImageOptions options) {
		// A null or empty url throws IllegalArgumentException.
		checkUrl(url);
		LoadRequest request = createRequest(url, listener, options);

		// Runs on the caller's thread; a hit is passed through the options' processor before being
		// stored on the request.
		Drawable drawable = decodeFromCache(request, false);
		if (drawable != null) {
			request.setDrawable(drawable);

			// Delivered with isFinal true, unless UI posting from another thread routes it through
			// BatchHandler, which delivers false.
			if (listener != null)
				dispatchResult(request, true);
		} else if (listener != null) {
			// A request already in the pending set is not posted again.
			if (addPending(request))
				postLoad(request);
		} else {
			request.setCode(-1);
		}
		return request;
	}

	public void cancel(LoadTask task) {
		// The task must be a LoadRequest from this loader for the cast below.
		if (task.isCancelled())
			return;

		LoadRequest request = (LoadRequest) task;
		// If completion already removed the request, cancel does nothing and the result stands.
		// Otherwise the queued start is dropped and cancelRequest runs on the background looper.
		if (removePending(request)) {
			request.cancelBase();

			postCancel(request);
		}
	}

	private void finishRequest(LoadRequest request) {
		// Every request that does not report failure reaches finishListener.
		if ((!(request.isFailed())) && (finishListener != null)) {
			finishListener.onFinished(request);
		}

		if (request.isSucceeded()) {
			String url = request.getUrl();
			Throwable error = request.getError();
			// A cached network image that could not be decoded is removed
			boolean obsoleteFile = (isNetworkUrl(url)) && (error != null) && (error instanceof InvalidImageException);
			if (!(obsoleteFile))
				return;

			// localPath is the file the memory cache decoded from.
			File file = new File(request.localPath);
			FileUtils.delete(file);

			Logger.info("ImageLoader", "Delete invalid cache image, url=" + url + ", file=" + file + ", length="
					+ file.length());
		}
	}

	private void postLoad(LoadRequest request) {
		// LoadHandler maps what 0 to startLoad.
		Message.obtain(mainHandler, 0, request).sendToTarget();
	}

	private void postCancel(LoadRequest request) {
		// Dropping queued what-0 messages for this request keeps a cancelled request from
		// starting; what 1 maps to cancelRequest.
		mainHandler.removeMessages(0, request);
		Message.obtain(mainHandler, 1, request).sendToTarget();
	}

	private Drawable decodeFromCache(LoadRequest request, boolean memoryOnly) {
		// As a side effect localPath is set: for a network url the disk cache path for the key, or
		// the default storage path when that is empty.
		request.localPath = getLocalPath(request);

		Drawable drawable = TextUtils.isEmpty(request.localPath) ? null : (memoryOnly ? getMemoryCache().getMemoryDrawable(
				request.localPath, request.getOptions().getRequestOptions()) : getMemoryCache().getDrawable(request.localPath,
				request.getOptions().getRequestOptions()));
		return hasDrawable(drawable) ? applyTransform(drawable, request.getOptions()) : null;
	}

	/**
	 * Runs on the background looper. A local path or network url uses an existing non-empty file;
	 * any other url containing ':' goes to the memory cache unchanged.
	 */
	final void startLoad(LoadRequest request) {
		String url = request.getUrl();
		String localPath = null;
		if ((isLocalFile(url)) || (isNetworkUrl(url))) {
			File file = getCachedFile(request);
			if (file != null)
				localPath = file.getAbsolutePath();
		}
		else {
			localPath = url;
		}

		if (!(TextUtils.isEmpty(localPath))) {
			request.localPath = localPath;
			request.listener = new LoadResultCallback(this, request);
			getMemoryCache().loadDrawable(request.localPath, request.listener, request.getOptions().getRequestOptions());
		} else if ((isNetworkUrl(url)) && (request.getOptions().isDownloadAllowed())) {
			Downloader downloader = getDownloader(true);
			boolean startFirst = request.getOptions().isMemoryCacheEnabled();

			request.primaryPath = getLocalPath(request);
			request.fallbackPath = getStoragePath(request, ExternalStorage.isInDataDirectory(request.primaryPath));

			// With both paths empty no download starts; that, or a null task from the downloader,
			// fails the request with code 0.
			request.downloadTask = ((TextUtils.isEmpty(request.primaryPath)) && (TextUtils.isEmpty(request.fallbackPath))) ? null
					: downloader.download(
							url,
							new String[] { request.primaryPath, request.fallbackPath },
							startFirst,
							new CacheDownloadListener(this, request));

			if (request.downloadTask == null)
				notifyFailed(request, 0, null);
		} else {
			// A missing local file, or a network miss with downloads disallowed, fails with code
			// -1.
			notifyFailed(request, -1, null);
		}
	}

	void publishProgress(LoadRequest request, float progress) {
		// Progress is forwarded only when the options set ignoreCache.
		if (request.getOptions().isIgnoreCache())
			postProgress(request, progress);
	}

	void notifyLoaded(LoadRequest request, Drawable drawable) {
		if (hasDrawable(drawable))
			request.setDrawable(applyTransform(drawable, request.getOptions()));
		else {
			request.setCode(-1);
		}
		// Dispatch only if still pending, so a request cancelled meanwhile gets no second result;
		// finishRequest runs either way.
		boolean pending = removePending(request);
		if (pending)
			dispatchResult(request, false);

		finishRequest(request);
	}

	/**
	 * Codes seen here: 0 for download failure or no task, -1 for no usable file or source, 1 for a
	 * decode failure.
	 */
	void notifyFailed(LoadRequest request, int code, Throwable error) {
		request.fail(code, error);
		boolean pending = removePending(request);
		if (pending)
			dispatchResult(request, false);

		finishRequest(request);
	}

	final void cancelRequest(LoadRequest request) {
		// Read directly so an unset downloader is skipped rather than throwing.
		Downloader downloader = this.downloader;
		if ((downloader != null) && (request.downloadTask != null)) {
			Logger.debug("ImageLoader", "cancel async image load request " + request.getUrl());
			downloader.cancel(request.downloadTask);
		}

		// listener is set only once a decode started and is the handle the memory cache needs to
		// cancel it.
		if (request.listener != null) {
			getMemoryCache().cancelLoad(request.localPath, request.listener, request.getOptions().getRequestOptions());
		}

		// deliverResult picks onCancelled when the task reports itself cancelled.
		dispatchCancel(request);
	}

	private void dispatchCancel(LoadRequest request) {
		dispatchResult(request, false);
	}

	final CacheStorage getDiskCacheFor(LoadRequest request) {
		// A disk cache set on the options wins over the loader's.
		CacheStorage cache = request.getOptions().getCache();
		return cache != null ? cache : getDiskCache();
	}

	private File getCachedFile(LoadRequest request) {
		String url = request.getUrl();
		File file = null;
		if (isNetworkUrl(url))
			file = getDiskCacheFor(request).getFile(request.getKey());
		else if (isLocalFile(url)) {
			file = new File(url);
		}
		// Missing, non-regular or empty files count as absent.
		return isValidFile(file) ? file : null;
	}

	private String getLocalPath(LoadRequest request) {
		String url = request.getUrl();
		CacheStorage diskCache = getDiskCacheFor(request);
		if (isNetworkUrl(url)) {
			url = diskCache.getPath(request.getKey());
			if (TextUtils.isEmpty(url))
				url = getStoragePath(request, false);
		}
		return url;
	}

	private String getStoragePath(LoadRequest request, boolean internal) {
		String url = request.getUrl();
		// A non-network url is its own storage path.
		return isNetworkUrl(url) ? getDiskCacheFor(request).getStoragePath(request.getKey(), internal) : url;
	}

	private LoadRequest createRequest(String url, RequestListener listener, ImageOptions options) {
		String key = buildCacheKey(url, options);
		return new LoadRequest(this, url, key, listener, options);
	}

	/**
	 * Two urls that the key provider maps to the same string share one cache entry. If Digester's
	 * algorithm is missing, the decimal String.hashCode is used instead.
	 */
	private String buildCacheKey(String url, ImageOptions options) {
		UrlParser keyProvider = this.keyProvider;
		String key = (keyProvider != null) ? keyProvider.parse(url, options) : null;

		url = TextUtils.isEmpty(key) ? url : key;
		try {
			url = new Digester().digest(url);
		} catch (NoSuchAlgorithmException e) {
			url = String.valueOf(url.hashCode());
		}
		return url;
	}

	private static void checkUrl(String url) {
		if (TextUtils.isEmpty(url))
			throw new IllegalArgumentException("Invalid url " + url);
	}

	private boolean addPending(LoadRequest request) {
		synchronized (pendingRequests) {
			// HashSet.add returns false for a request already present, which stops a second post.
			return this.pendingRequests.add(request);
		}
	}

	private boolean removePending(LoadRequest request) {
		synchronized (pendingRequests) {
			// Only one caller per request gets true, so completion and cancel cannot both
			// dispatch.
			return this.pendingRequests.remove(request);
		}
	}

	private void dispatchResult(LoadRequest request, boolean isFinal) {
		// Off the UI thread with postToUi set, the result is queued to BatchHandler and later
		// delivered with isFinal false; otherwise it is delivered here with the given flag.
		if ((request.getOptions().shouldPostToUi()) && (!(UiThreadUtils.isUiThread())))
			Message.obtain(batchHandler, 1, request).sendToTarget();
		else
			deliverResult(request, isFinal);
	}

	private void postProgress(LoadRequest request, float progress) {
		if ((request.getOptions().shouldPostToUi()) && (!(UiThreadUtils.isUiThread())))
			Message.obtain(batchHandler, 0, toThousandths(progress), 0, request).sendToTarget();
		else
			deliverProgress(request, progress);
	}

	void deliverProgress(LoadRequest request, float progress) {
		RequestListener listener = request.getRequestListener();
		// Progress for a cancelled request is dropped.
		if ((listener != null) && (!(request.isCancelled())))
			listener.onProgress(request, progress);
	}

	final void deliverResult(LoadRequest request, boolean isFinal) {
		RequestListener listener = request.getRequestListener();
		// Checked in order: cancelled wins, then a null drawable means error, else loaded.
		if (listener != null) {
			if (request.isCancelled())
				listener.onCancelled(request);
			else if (request.getDrawable() == null)
				listener.onError(request);
			else
				listener.onLoaded(request, isFinal);
		}
	}

	private static Drawable applyTransform(Drawable drawable, ImageOptions options) {
		DrawableProcessor processor = options == null ? null : options.getProcessor();
		if (processor != null) {
			drawable = processor.process(drawable);
		}
		return drawable;
	}

	// A url without a scheme separator is treated as a local file path
	private static boolean isLocalFile(String url) {
		return url.indexOf(':') == -1;
	}

	private static boolean isNetworkUrl(String url) {
		return UrlUtils.isNetworkUrl(url);
	}

	private static boolean hasDrawable(Drawable drawable) {
		return drawable != null;
	}

	static boolean isValidFile(File file) {
		// Rejects null, missing, non-regular and zero-length files.
		return (file != null) && (file.isFile()) && (file.length() > 0L);
	}

	private static int toThousandths(float f) {
		// Truncates toward zero, e.g. 0.9999 -> 999.
		return (int) (f * 1000.0F);
	}

	public static ImageLoader getInstance(Context context) {
		// Double-checked locking on the volatile field. The context matters only on the first
		// call, which must run on a thread with a looper because the loader creates BatchHandler
		// there.
		if (instance != null) {
			return instance;
		}
		synchronized (ImageLoader.class) {
			if (instance != null) {
				return instance;
			}
			instance = new ImageLoader(context);
		}
		return instance;
	}

	private static volatile ImageLoader instance = null;
}
