/*
 * Push receiver for the WNS IPC layer. It passes the time and data of each non-null push to
 * NetworkManager2, returns false from report, ignores timer events, and uses the shared client
 * from WnsClientHolder.
 */
package com.tencent.oscar.utils.network.wns;

import android.os.HandlerThread;

import com.tencent.oscar.utils.network.NetworkManager2;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;
import com.tencent.wns.ipc.PushReceiver;

public class WnsPushReceiver extends PushReceiver {

    @Override
    public boolean report(String wnsCmd, String pushCmd, String uid) {
		return false;
	}

    @Override
    public void onWnsTimer(String msg, boolean report) {
    }

	@Override
	public boolean onPushReceived(PushData[] pushData) {
		for (PushData pushData_ : pushData) {
			if (pushData_ != null) {
				NetworkManager2.getInstance().dispatchPush(pushData_.getTime(), pushData_.getData());
			}
		}
		// Returns true after the loop, however many entries were null.
		return true;
	}

    @Override
    public WnsClient getWnsClient() {
        return WnsClientHolder.getInstance().getWnsClient();
    }
    
    @Override
    public HandlerThread getPushHandleThread() {
        return super.getPushHandleThread();
    }
}
