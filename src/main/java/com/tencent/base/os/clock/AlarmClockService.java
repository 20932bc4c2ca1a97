package com.tencent.base.os.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.base.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs AlarmClocks on the system AlarmManager: each clock is a repeating broadcast alarm whose
 * action is the clock's name prefix (request code 0), received here in the process.
 */
public final class AlarmClockService {

    private static final String TAG = "AlarmClockService";

    private static final Map<String, BroadcastReceiver> sReceivers = new HashMap<String, BroadcastReceiver>();

    private AlarmClockService() {
    }

    /**
     * Starts the clock, replacing one of the same name. False when the alarm could not be set.
     */
    public static synchronized boolean set(final AlarmClock clock) {
        Context context = Global.getContext();
        if (context == null || clock == null) {
            return false;
        }
        try {
            cancel(clock);
            clock.restart();
            String action = clock.getNamePrefix();
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!clock.notifyArrived()) {
                        cancel(clock);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(action);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            sReceivers.put(action, receiver);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + clock.getInterval(),
                    clock.getInterval(), pendingIntent(context, action));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "set alarm " + clock.getName() + " failed", e);
            cancel(clock);
            return false;
        }
    }

    public static synchronized boolean isSet(AlarmClock clock) {
        return clock != null && sReceivers.containsKey(clock.getNamePrefix());
    }

    /**
     * Removes the clock's alarm and receiver, if set.
     */
    public static synchronized void cancel(AlarmClock clock) {
        Context context = Global.getContext();
        if (context == null || clock == null) {
            return;
        }
        String action = clock.getNamePrefix();
        BroadcastReceiver receiver = sReceivers.remove(action);
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent(context, action));
        } catch (Exception e) {
            Log.w(TAG, "cancel alarm " + clock.getName() + " failed", e);
        }
    }

    private static PendingIntent pendingIntent(Context context, String action) {
        return PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
