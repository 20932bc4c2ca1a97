/*
 * Adds completion, whole-percent progress and local file or storage errors to the failure
 * notifications.
 */
package com.tencent.oscar.base.utils.download;

import java.io.File;

public interface ProgressCallback extends DownloadCallback {

	public void onComplete(File file);

	public void onProgress(int progress);

	public void onDownloadError(File file, Exception e);
}
