package com.tencent.wns.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.base.Global;
import com.tencent.wns.data.PushData;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.PushReceiver;

import java.io.Serializable;

/**
 * What the WNS service tells the app: events go through the event callback the client
 * registered (a bundle with the event's what, arg1, arg2 and extras), pushes go as a broadcast to
 * the app's PushReceiver.
 */
public final class WnsNotify {
    private static final String TAG = "WnsNotify";
    private static volatile IRemoteCallback client;

    private WnsNotify() {
    }

    static void setClient(IRemoteCallback callback) {
        client = callback;
    }

    public static boolean sendEvent(int what, int arg1) {
        return sendEvent(what, arg1, 0, null, null);
    }

    /**
     * extra and extra2 go under "event.extra" and "event.extra2" (a Long as a long, a String as a
     * string, anything else serializable as itself). Returns false when no client hears it.
     */
    public static boolean sendEvent(int what, int arg1, int arg2, Object extra, Object extra2) {
        IRemoteCallback c = client;
        if (c == null) {
            WnsLog.w(TAG, "no client for event " + what);
            return false;
        }
        Bundle b = new Bundle();
        b.putInt(WnsMain.EVENT_WHAT, what);
        b.putInt(WnsMain.EVENT_ARG1, arg1);
        b.putInt(WnsMain.EVENT_ARG2, arg2);
        put(b, "event.extra", extra);
        put(b, "event.extra2", extra2);
        try {
            c.onRemoteCallback(b);
            return true;
        } catch (RemoteException e) {
            WnsLog.e(TAG, "send event " + what + " failed", e);
            return false;
        } catch (RuntimeException e) {
            WnsLog.e(TAG, "event " + what + " failed in the client", e);
            return false;
        }
    }

    private static void put(Bundle b, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Long) {
            b.putLong(key, (Long) value);
        } else if (value instanceof String) {
            b.putString(key, (String) value);
        } else if (value instanceof Serializable) {
            b.putSerializable(key, (Serializable) value);
        }
    }

    /**
     * Hands pushes of the account to the app's PushReceiver.
     */
    public static boolean sendPush(PushData[] data, long uin) {
        if (Global.getContext() == null) {
            return false;
        }
        Intent intent = new Intent(PushReceiver.ACTION_PUSH);
        intent.setPackage(Global.getContext().getPackageName());
        intent.putExtra(PushReceiver.EXTRA_PUSH_DATA, data);
        intent.putExtra(PushReceiver.EXTRA_UIN, uin);
        try {
            Global.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            WnsLog.e(TAG, "send push failed", e);
            return false;
        }
    }
}
