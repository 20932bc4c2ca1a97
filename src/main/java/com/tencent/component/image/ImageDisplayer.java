/*
 * Binds a url to a DrawableTarget through an ImageLoader request and must be used on the UI
 * thread. load records the url and callback and starts a new request only when the current one is
 * missing, finished, or for another url or size, showing the loading placeholder in the meantime.
 * Results come back through a WeakRequestListener, which shares the request field and compares
 * tasks against it so results from superseded loads are ignored. The LoadCallback sees start,
 * progress, result and cleared events.
 */
package com.tencent.component.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.component.utils.UiThreadUtils;
import com.tencent.component.utils.ObjectUtils;

public class ImageDisplayer {
	private final DisplayOptionsBuilder options = new DisplayOptionsBuilder();
	/**
	 * The listener holds this displayer weakly, so a request keeping the listener does not keep
	 * the displayer reachable.
	 */
	private final RequestListener requestListener = new WeakRequestListener(this);
	private String url;
	private LoadCallback callback;
	private final Context context;
	private final DrawableTarget drawableTarget;
	/**
	 * Package-visible because WeakRequestListener reads and clears it.
	 */
	LoadTask request;

	public ImageDisplayer(Context context, DrawableTarget drawableTarget) {
		// Only the application context is kept; it resolves the shared loader and placeholder
		// resources.
		this.context = context.getApplicationContext();
		this.drawableTarget = drawableTarget;
	}

	public boolean load(String url, LoadCallback loadCallback) {
		this.url = url;
		this.callback = loadCallback;
		return loadIfNecessary();
	}

	public void cancel() {
		cancelIfNecessary();
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();

		if ((request != null) && (request.isPending())) {
			request.cancel();
			request = null;
		}
	}

	private boolean loadIfNecessary() {
		// Stays true except in memory-only mode with a cache miss; an asynchronous load returns
		// true while its result is still pending.
		boolean loaded = true;
		checkUiThread("loadIfNecessary");
		// Reload when there is no usable request for the current url and size
		if ((request == null) || (request.isFinished()) || (!(ObjectUtils.equals(url, request.getUrl())))
				|| (options.width != request.getImageOptions().getWidth())
				|| (options.height != request.getImageOptions().getHeight())) {
			// A still-pending request is cancelled before being replaced, which fires
			// onLoadCleared.
			cancelIfNecessary();

			DisplayOptions opts = buildOptions();
			LoadTask newRequest = null;
			notifyLoadStarted();
			// An empty url shows the loading placeholder and counts as success without contacting
			// the loader; request becomes null.
			if (TextUtils.isEmpty(url)) {
				showDefaultImage(opts, true);
				notifyLoadSuccess();
			} else if (opts.memoryOnly) {
				LoadTask task = resolveLoader(opts).load(url, opts);
				Drawable drawable = task.getDrawable();
				if (drawable != null) {
					setDrawable(drawable, true);
					notifyLoadSuccess();
				} else {
					showDefaultImage(opts, true);
					notifyLoadFailed();
					loaded = false;
				}
			} else {
				newRequest = resolveLoader(opts).loadWithListener(url, requestListener, opts);
				// On the UI thread a cache hit is delivered inside loadWithListener, before this
				// check and before request is assigned.
				if (newRequest.isPending()) {
					showDefaultImage(opts, true);
				}
			}

			request = newRequest;
		}

		return loaded;
	}

	private void cancelIfNecessary() {
		checkUiThread("cancelIfNecessary");
		// A finished request is left alone; only a pending one is cancelled and reported as
		// cleared.
		if ((request != null) && (request.isPending())) {
			request.cancel();
			request = null;

			notifyLoadCleared();
		}
	}

	private DisplayOptions buildOptions() {
		// Results must reach the UI thread because the listener touches the target and the
		// callback.
		return options.setPostToUi(true).createDisplayOptions();
	}

	private ImageLoader resolveLoader(DisplayOptions displayOptions) {
		// A loader set on the options wins; otherwise the singleton for the application context is
		// used.
		ImageLoader loader = displayOptions.loader;
		if (loader == null) {
			loader = ImageLoader.getInstance(context);
		}
		return loader;
	}

	void setDrawable(Drawable drawable, boolean isFinal) {
		if ((drawableTarget != null) && (drawable != null)) {
			drawableTarget.setDrawable(drawable, isFinal);
		}
	}

	private void showDefaultImage(DisplayOptions options, boolean isFinal) {
		// With skipLoading set the placeholder is shown without the options' processor.
		DrawableProcessor transform = options.skipLoading ? null : options.getProcessor();
		applyDrawable(transform, options.loadingDrawable, options.loadingResId, isFinal);
	}

	final void showErrorImage(DisplayOptions options, boolean isFinal) {
		DrawableProcessor transform = options.skipError ? null : options.getProcessor();
		applyDrawable(transform, options.errorDrawable, options.errorResId, isFinal);
	}

	/**
	 * A drawable takes precedence over a resource id; with neither (null and 0) the target is left
	 * untouched.
	 */
	private void applyDrawable(DrawableProcessor processor, Drawable drawable, int resId, boolean isFinal) {
		if (drawableTarget == null) {
			return;
		}

		if (drawable != null) {
			drawable = (processor != null) ? processor.process(drawable) : drawable;
			drawableTarget.setDrawable(drawable, isFinal);
		} else if (resId != 0) {
			if (processor != null) {
				drawable = processor.process(context.getResources().getDrawable(resId));
				drawableTarget.setDrawable(drawable, isFinal);
			} else {
				drawable = context.getResources().getDrawable(resId);
				drawableTarget.setDrawable(drawable, isFinal);
			}
		}
	}

	private void notifyLoadStarted() {
		if (callback != null) {
			callback.onLoadStart(this);
		}
	}

	void notifyProgress(float progress) {
		if (callback != null) {
			callback.onProgress(this, progress);
		}
	}

	final void notifyLoadSuccess() {
		if (callback != null) {
			callback.onLoadResult(this, true);
		}
	}

	final void notifyLoadFailed() {
		if (callback != null) {
			callback.onLoadResult(this, false);
		}
	}

	final void notifyLoadCleared() {
		if (callback != null) {
			callback.onLoadCleared(this);
		}
	}

	/**
	 * Throws RuntimeException when called off the UI thread.
	 */
	private static void checkUiThread(String methodName) {
		if (!(UiThreadUtils.isUiThread())) {
			throw new RuntimeException(methodName + " can ONLY be called within ui thread!");
		}
	}
}
