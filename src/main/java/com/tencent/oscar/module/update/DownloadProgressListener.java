/*
 * Receives progress and result events for one APK download and mirrors them in the service's
 * notification; every error callback posts the same failure notification, and completion launches
 * the installer before posting the success notification.
 */
package com.tencent.oscar.module.update;

import android.content.Intent;

import com.tencent.oscar.base.utils.download.ProgressCallback;

import java.io.File;

class DownloadProgressListener
  implements ProgressCallback
{
  final UpdateService service;
  final String url;

  DownloadProgressListener(UpdateService service, String url)
  {
    this.service = service;
    this.url = url;
  }

  @Override
  public void onComplete(File file)
  {
    Intent installIntent = this.service.createInstallIntent(this.url);
    this.service.startActivity(installIntent);
    this.service.showResultNotification(true, this.url);
  }

  @Override
  public void onDownloadError(File file, Exception exception)
  {
    this.service.showResultNotification(false, this.url);
  }

  @Override
  public void onFailure(File file, Exception exception)
  {
    this.service.showResultNotification(false, this.url);
  }

  @Override
  public void onFailureWithRetry(File file, Exception exception, int retryCount)
  {
    this.service.showResultNotification(false, this.url);
  }

  @Override
  public void onProgress(int progress)
  {
    // The entry is looked up by URL on each tick; it exists from onStartCommand until
    // showResultNotification removes it.
    DownloadInfo info = (DownloadInfo)this.service.tasks.get(this.url);
    // Max is fixed at 100, so progress is treated as a percentage: 42 draws a 42% bar and the text
    // "42%".
    info.builder.setProgress(100, progress, false);
    info.builder.setContentText(progress + "%");
    this.service.notificationManager.notify(info.notificationId, info.builder.build());
  }
}
