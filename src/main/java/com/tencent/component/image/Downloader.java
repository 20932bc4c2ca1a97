/*
 * Downloads a url to candidate paths and returns a task handle that cancel accepts.
 */
package com.tencent.component.image;

public abstract interface Downloader {
	public abstract Object download(String url, String[] paths,
			boolean startFirst, DownloadListener listener);

	public abstract void cancel(Object task);
}
