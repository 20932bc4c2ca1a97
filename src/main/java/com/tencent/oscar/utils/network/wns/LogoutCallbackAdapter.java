/*
 * Adapts the WNS logout callback to a LoginListener. It calls onComplete when logout finishes,
 * whatever the result, and skips a null listener.
 */
package com.tencent.oscar.utils.network.wns;

import com.tencent.component.account.login.LoginListener;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

class LogoutCallbackAdapter extends RemoteCallback.LogoutCallback {
	final WnsLoginManager owner;
	final LoginListener callback;

	LogoutCallbackAdapter(WnsLoginManager owner, LoginListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onLogoutFinished(RemoteData.LogoutArgs args, RemoteData.LogoutResult result) {
		if (callback != null) {
			callback.onComplete();
		}
	}
}
