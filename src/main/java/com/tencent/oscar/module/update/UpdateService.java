/*
 * Background service that downloads an APK for each requested URL and shows its progress in a
 * notification. start passes the URL and name as extras; onStartCommand records a DownloadInfo in
 * tasks and runs a FileDownloadTask on a new thread, whose DownloadProgressListener updates the
 * notification and finally calls showResultNotification. That method posts the finished or failed
 * notification, removes the task and asks the service to stop.
 */
package com.tencent.oscar.module.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.base.utils.download.FileDownloadTask;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateService extends Service
{
  /**
   * Static counter that gives each accepted download its own notification id, starting at 1001 and
   * rising by one.
   */
  private static int nextNotificationId = 1001;
  private String downloadFailText;
  private String downloadFinishText;
  private String downloadingText;
  private String downloadingWaitText;
  NotificationManager notificationManager;
  /**
   * Keyed by download URL; an entry lives from acceptance until the result notification, and while
   * it exists a second request for that URL is ignored.
   */
  ConcurrentHashMap<String, DownloadInfo> tasks = new ConcurrentHashMap();
  private String cacheDir;

  public static void start(Context context, String name, String url)
  {
    try
    {
      Intent intent = new Intent(context, UpdateService.class);
      intent.putExtra("UpdateUrl", url);
      intent.putExtra("Name", name);
      context.startService(intent);
      return;
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    this.notificationManager = ((NotificationManager)getSystemService("notification"));
    DeviceUtils.checkSdcard();
    this.cacheDir = DeviceUtils.getFilesDirectory(AppContext.getContext(), "caches").getAbsolutePath();
    this.downloadingText = getResources().getString(R.string.downloading);
    this.downloadFinishText = getResources().getString(R.string.download_finish);
    this.downloadFailText = getResources().getString(R.string.download_fail);
    this.downloadingWaitText = getResources().getString(R.string.downloading_wait);
  }

  @Override
  public void onDestroy()
  {
    Logger.logEvent("UpdateService", "onDestroy......");
    this.tasks.clear();
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    if (intent != null)
    {
      String url = intent.getStringExtra("UpdateUrl");
      // An empty URL or one already downloading is ignored, so a repeated request does not start a
      // parallel download of the same file.
      if ((!TextUtils.isEmpty(url)) && (this.tasks.get(url) == null))
      {
        DownloadInfo info = new DownloadInfo();
        info.appName = intent.getStringExtra("Name");
        info.notificationId = nextNotificationId;
        info.startId = startId;
        nextNotificationId += 1;
        this.tasks.put(url, info);
        startDownload(url);
      }
    }
    // 2 is START_NOT_STICKY: if the system kills the service, it is not recreated until started
    // again.
    return 2;
  }

  private void showDownloadNotification(String url)
  {
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
    DownloadInfo info = (DownloadInfo)this.tasks.get(url);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setOngoing(true).setProgress(100, 0, false).setSmallIcon(R.drawable.stat_sys_download).setWhen(System.currentTimeMillis()).setTicker(this.downloadingText + info.appName).setContentTitle(this.downloadingText + info.appName).setContentText("0%").setContentIntent(contentIntent);
    Notification notification = builder.build();
    info.builder = builder;
    info.notification = notification;
    // A long toast (1 is LENGTH_LONG) tells the user the download has begun.
    Toast.makeText(this, this.downloadingWaitText, 1).show();
    this.notificationManager.notify(info.notificationId, notification);
  }

  private void startDownload(String url)
  {
    showDownloadNotification(url);
    Logger.logFormat("UpdateService", "mDstPath = %s", new Object[] { this.cacheDir });
    // The file name is the URL's hashCode plus ".apk", e.g. "12345.apk"; createInstallIntent must
    // rebuild the same name in the same directory to find the file.
    Thread downloadThread = new Thread(new FileDownloadTask(url, this.cacheDir, url.hashCode() + ".apk", new DownloadProgressListener(this, url), true));
    downloadThread.start();
  }

  final Intent createInstallIntent(String url)
  {
    Intent intent = new Intent();
    // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a service context.
    intent.addFlags(268435456);
    intent.setAction("android.intent.action.VIEW");
    Uri apkUri = Uri.fromFile(new File(this.cacheDir, url.hashCode() + ".apk"));
    // The APK MIME type makes the system package installer handle this view intent.
    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
    return intent;
  }

  final void showResultNotification(boolean success, String url)
  {
    DownloadInfo info = (DownloadInfo)this.tasks.get(url);
    if (info != null)
    {
      // A fresh auto-cancelling builder replaces the progress builder, so the ongoing flag and the
      // progress bar are dropped.
      info.builder = new NotificationCompat.Builder(this).setAutoCancel(true).setSmallIcon(R.drawable.stat_sys_download_anim0).setWhen(System.currentTimeMillis());
      if (success)
      {
        PendingIntent installIntent = PendingIntent.getActivity(this, 0, createInstallIntent(url), 0);
        info.builder.setContentTitle(info.appName).setContentText(this.downloadFinishText).setContentIntent(installIntent).setTicker(info.appName + this.downloadFinishText);
        this.notificationManager.notify(info.notificationId, info.builder.build());
      }
      else
      {
        // Tapping the failure notification restarts the download
        Intent retryIntent = new Intent(this, UpdateService.class);
        retryIntent.putExtra("UpdateUrl", url);
        retryIntent.putExtra("Name", info.appName);
        PendingIntent retryPendingIntent = PendingIntent.getService(this, 0, retryIntent, 0);
        info.builder.setContentTitle(info.appName).setContentText(this.downloadFailText).setContentIntent(retryPendingIntent).setTicker(info.appName + this.downloadFailText);
        this.notificationManager.notify(info.notificationId, info.builder.build());
      }
      // Removing the entry lets the retry intent be accepted as a new download.
      this.tasks.remove(url);
      // stopSelf with this startId stops the service only if no later start command arrived, so
      // another download that is still running keeps it alive.
      stopSelf(info.startId);
    }
  }
}
