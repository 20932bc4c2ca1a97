/*
 * An ImageDisplayer's lifecycle: start, progress, success or failure, and clearing when a load is
 * cancelled.
 */
package com.tencent.component.image;

public abstract interface LoadCallback {
	public abstract void onLoadStart(ImageDisplayer displayer);

	public abstract void onLoadResult(ImageDisplayer displayer, boolean success);

	public abstract void onProgress(ImageDisplayer displayer, float progress);

	public abstract void onLoadCleared(ImageDisplayer displayer);
}
