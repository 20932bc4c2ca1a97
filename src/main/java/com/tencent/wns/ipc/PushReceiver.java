package com.tencent.wns.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;

import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.data.PushData;

/**
 * Receives what the WNS service hands the app by broadcast (action ACTION_PUSH within the app's
 * package): pushes (extra EXTRA_PUSH_DATA, a PushData array) and timers (extra EXTRA_TIMER).
 * Each is handled on the push thread. The app declares its subclass in the manifest with an
 * intent filter for ACTION_PUSH.
 */
public abstract class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "PushReceiver";
    public static final String ACTION_PUSH = "com.tencent.wns.action.PUSH";
    public static final String EXTRA_PUSH_DATA = "push.data";
    public static final String EXTRA_UIN = "push.uin";
    public static final String EXTRA_TIMER = "push.timer";
    public static final String EXTRA_TIMER_REPORT = "push.timer.report";

    private static HandlerThread pushThread;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PUSH.equals(intent.getAction())) {
            return;
        }
        intent.setExtrasClassLoader(PushData.class.getClassLoader());
        final Parcelable[] parcels = intent.getParcelableArrayExtra(EXTRA_PUSH_DATA);
        final String timer = intent.getStringExtra(EXTRA_TIMER);
        final boolean timerReport = intent.getBooleanExtra(EXTRA_TIMER_REPORT, false);
        final PendingResult pending = goAsync();
        new Handler(getPushHandleThread().getLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (parcels != null) {
                        PushData[] data = new PushData[parcels.length];
                        for (int i = 0; i < parcels.length; i++) {
                            data[i] = (PushData) parcels[i];
                        }
                        WnsClientLog.i(TAG, "push received, count=" + data.length);
                        onPushReceived(data);
                    }
                    if (timer != null) {
                        onWnsTimer(timer, timerReport);
                    }
                } catch (Exception e) {
                    WnsClientLog.e(TAG, "handle push failed", e);
                } finally {
                    if (pending != null) {
                        pending.finish();
                    }
                }
            }
        });
    }

    public abstract boolean onPushReceived(PushData[] pushData);

    public abstract void onWnsTimer(String msg, boolean report);

    public abstract boolean report(String wnsCmd, String pushCmd, String uid);

    public abstract WnsClient getWnsClient();

    public HandlerThread getPushHandleThread() {
        synchronized (PushReceiver.class) {
            if (pushThread == null) {
                pushThread = new HandlerThread("Wns.PushReceiver");
                pushThread.start();
            }
            return pushThread;
        }
    }
}
