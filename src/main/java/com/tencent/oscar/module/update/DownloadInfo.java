/*
 * Mutable per-download state stored in UpdateService.tasks under the download URL and shared with
 * the progress listener.
 */
package com.tencent.oscar.module.update;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

class DownloadInfo
{
  public String appName;
  public NotificationCompat.Builder builder;
  public int notificationId;
  public Notification notification;
  public int startId;
}
