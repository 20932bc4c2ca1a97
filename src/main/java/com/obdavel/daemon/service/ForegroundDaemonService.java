package com.obdavel.daemon.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obdavel.daemon.Daemon;
import com.obdavel.daemon.log.DaemonLog;

/**
 * A service that runs in the foreground (with an ongoing notification the subclass words) and,
 * once created, starts the native daemon that restarts it when its process dies.
 */
public abstract class ForegroundDaemonService extends Service {

    private static final String TAG = "ForegroundDaemonService";

    private static final String CHANNEL_ID = "daemon_foreground";

    private static final int NOTIFICATION_ID = 0x0DAE;

    /** Boolean extra of the intent with which the daemon, not the app, starts the service. */
    public static final String EXTRA_INTERNAL_START = "daemon_internal_start";

    /** Version of the daemon binary this service ships. */
    private static final int DAEMON_VERSION = 1;

    /** How many times the daemon tries to reach the service in one check. */
    public abstract int getConnMax();

    /** Milliseconds between those tries. */
    public abstract int getConnIntervalMs();

    /** Port the daemon reaches the service on; 0 for the default socket file. */
    public abstract int getPort();

    /** Name of the daemon process. */
    public abstract String getDaemonName();

    protected abstract String getNotifyTitle();

    protected abstract String getNotifyContent();

    protected abstract int getNotifyIcon();

    @Override
    public void onCreate() {
        super.onCreate();
        int intervalSeconds = Math.max(1, getConnIntervalMs() / 1000);
        DaemonLog.log(TAG, "starting daemon " + getDaemonName());
        Daemon.start(this, getClass(), intervalSeconds, getConnMax(), DAEMON_VERSION, getPort(), getDaemonName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_STICKY;
    }

    /** True when the daemon started the service with this intent. */
    protected boolean isInternalStart(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_INTERNAL_START, false);
    }

    @SuppressWarnings("deprecation")
    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getNotifyTitle(),
                        NotificationManager.IMPORTANCE_MIN));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle(getNotifyTitle()).setContentText(getNotifyContent()).setOngoing(true);
        int icon = getNotifyIcon();
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_sync);
        return builder.build();
    }
}
