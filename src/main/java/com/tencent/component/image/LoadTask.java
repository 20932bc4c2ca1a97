/*
 * Tracks one image request: its URL, cache key, listener and options, plus a small state machine,
 * the loaded drawable and any error.
 */
package com.tencent.component.image;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.component.utils.ObjectUtils;
import com.tencent.component.utils.Preconditions;

/**
 * Holds one image request and its outcome. Equality and hash use only url, key, request listener
 * and options, so tasks for the same request compare equal whatever their state.
 */
public class LoadTask {

	private final String url;

	private final String key;

	private final RequestListener requestListener;

	private final ImageOptions options;

	// 0: pending, 1: drawable loaded, 2: finished with a result code, 3: cancelled
	private int state = 0;

	// 1: success, -1: failure
	private int code = -1;

	private Drawable drawable;

	private Throwable error;

	/**
	 * url and key must be non-empty; requestListener and options may be null.
	 */
	LoadTask(String url, String key, RequestListener requestListener, ImageOptions options) {
		// Both the url and key checks must pass before any field is set.
		Preconditions.ensure(!TextUtils.isEmpty(url));
		Preconditions.ensure(!TextUtils.isEmpty(key));
		this.url = url;
		this.key = key;
		this.requestListener = requestListener;
		this.options = options;
	}

	public final String getUrl() {
		return url;
	}

	public final String getKey() {
		return key;
	}

	public final RequestListener getRequestListener() {
		return requestListener;
	}

	public final ImageOptions getImageOptions() {
		return options;
	}

	/**
	 * Only state 0 counts as pending. State 1 (drawable loaded) is neither pending nor finished.
	 */
	public boolean isPending() {
		return state == 0;
	}

	/**
	 * A non-null drawable moves the task to state 1 but leaves code at -1, so isSucceeded stays
	 * false until setCode(1). A null drawable finishes the task as failed.
	 */
	final void setDrawable(Drawable drawable) {
		if (drawable != null) {
			state = 1;
			this.drawable = drawable;
		} else {
			state = 2;
			code = -1;
		}
	}

	public final Drawable getDrawable() {
		return drawable;
	}

	/**
	 * Moves the task to finished from any state, including cancelled.
	 */
	final void setCode(int code) {
		state = 2;
		this.code = code;
	}

	/**
	 * Keeps the caller's code: fail(-1, e) makes isFailed true, while a code other than 1 or -1
	 * leaves both isSucceeded and isFailed false.
	 */
	final void fail(final int code, final Throwable error) {
		setCode(code);
		this.error = error;
	}

	public final boolean isFinished() {
		return state == 2;
	}

	public final boolean isSucceeded() {
		return isFinished() && code == 1;
	}

	public final boolean isFailed() {
		return isFinished() && code == -1;
	}

	public final Throwable getError() {
		return error;
	}

	/**
	 * Overwrites any state, so a finished task then reads as cancelled and no longer as finished.
	 */
	public void cancel() {
		state = 3;
	}

	public final boolean isCancelled() {
		return state == 3;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares. state, code, drawable and error are
		// left out, so changing them keeps the hash stable.
		int hash = 17;
		hash = 31 * hash + ObjectUtils.hashCode(url);
		hash = 31 * hash + ObjectUtils.hashCode(key);
		hash = 31 * hash + ObjectUtils.hashCode(requestListener);
		hash = 31 * hash + ObjectUtils.hashCode(options);
		return hash;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || !(o instanceof LoadTask)) {
			return false;
		}
		final LoadTask e = (LoadTask) o;
		return ObjectUtils.equals(url, e.url) && ObjectUtils.equals(key, e.key) && ObjectUtils.equals(requestListener, e.requestListener)
				&& ObjectUtils.equals(options, e.options);
	}
}
