/*
 * Forwards push bodies to a separate service over Android Messenger IPC. handlePush first makes
 * sure the service is bound through init, which calls bindService and waits on this object's
 * monitor for up to 20 seconds until onServiceConnected stores the service Messenger and calls
 * notifyAll. The body, uid and command travel in the message's data bundle, and a failed send
 * unbinds so the next push binds again.
 */
package com.tencent.wns.data.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.tencent.base.Global;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;

public class GroupPushHandler implements IPush {
    private static final String TAG = "GroupPushHandler";

    /** Flag indicating whether the service is currently bound. */
    volatile boolean mBound;
    /** Messenger wrapping the client-side handler. */
    final Messenger mClientMessenger = new Messenger(new IncomingHandler());
    /** Class for interacting with the main interface of the service. */
    final ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            WnsLog.d(TAG, "onServiceConnected");
            // We've bound to our service, so we can get its Messenger
            mServiceMessenger = new Messenger(service);
            mBound = true;
            // init holds this monitor except while inside wait, so this wake-up can only take
            // effect during that wait.
            synchronized (GroupPushHandler.this) {
                GroupPushHandler.this.notifyAll();
            }
        }

        public void onServiceDisconnected(ComponentName arg0) {
            WnsLog.d(TAG, "onServiceDisconnected");
            // Clearing mBound makes the next handlePush call go through a new bind.
            mBound = false;
            mServiceMessenger = null;
        }

    };

    /** Messenger for communicating with service. */
    Messenger mServiceMessenger = null;
    /** Application context */
    Context mContext = Global.getContext();

    GroupPushHandler() {
    }

    /**
     * Container is loaded on first use, so the singleton and its context lookup are created
     * lazily.
     */
    public static GroupPushHandler getInstance() {
        return Container.instance;
    }

    static final class Container {
        static final GroupPushHandler instance = new GroupPushHandler();

        private Container() {
        }
    }

    static class IncomingHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message message) {
            int msg = message.what;
            super.handleMessage(message);
        }
    }

    @Override
    public void handlePushAsync(final QmfDownstream downstream, final HandlePushCallback callback) {
        WnsThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (handlePush(downstream)) {
                    if (callback != null)
                        callback.handledSucc();
                }
            }
        });
    }

    @Override
    public synchronized boolean handlePush(QmfDownstream stream) {
        if (stream == null) {
            WnsLog.i(TAG, "stream == null");
            return false;
        }
        if (stream.BusiBuff == null) {
            WnsLog.i(TAG, "stream.BusiBuff == null");
            return false;
        }

        if (!init()) {
            WnsLog.e(TAG, "!init()");
            return false;
        }

        /** ipc */
        Message message = Message.obtain();
        message.getData().putByteArray("data", stream.BusiBuff);
        message.getData().putString("uid", stream.uid);
        message.getData().putString("cmd", stream.ServiceCmd);

        boolean sendSucc = false;
        try {
            mServiceMessenger.send(message);
            sendSucc = true;
        } catch (Exception e) {
            WnsLog.e(TAG, "handlePush() send error. " + e.getMessage());
            // Unbinding here clears mBound, so the following push triggers a fresh bind.
            release();
            WnsLog.i(TAG, "handlePush() ipc cmd=" + stream.ServiceCmd);
        }
        return sendSucc;
    }

    synchronized boolean init() {
        if (mBound) {
            return true;
        }

        WnsLog.d(TAG, "start bindService");

        mContext.bindService(new Intent("com.tencent.group.service.GroupPushService"), mConnection,
                Context.BIND_AUTO_CREATE);
        try {
            // Also reached from the synchronized handlePush; wait releases every hold on the
            // monitor, letting onServiceConnected enter its synchronized block. A timeout or
            // interrupt falls through, and the current mBound decides the result.
            this.wait(20000L);
        } catch (InterruptedException e) {
            WnsLog.e(TAG, "group handler bind failed", e);
        }

        WnsLog.d(TAG, "end bindService mBound = " + mBound);
        return mBound;
    }

    public void release() {
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
    }

}
