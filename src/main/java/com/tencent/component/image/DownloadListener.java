/*
 * Events a Downloader sends for one url: failure, completion with a size, and progress.
 */
package com.tencent.component.image;

public abstract interface DownloadListener {
	public abstract void onFailed(String url);

	public abstract void onComplete(String url, long size);

	public abstract void onProgress(String url, long size, float progress);
}
