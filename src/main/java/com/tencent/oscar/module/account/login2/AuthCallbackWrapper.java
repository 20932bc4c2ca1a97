/*
 * Receives the service's auth result, moves the manager's status to LOGIN_SUCCEED for status 0 or
 * NOT_LOGIN otherwise, and posts an AuthFinishTask to the caller's handler, or to the main thread
 * when the handler is null.
 */
package com.tencent.oscar.module.account.login2;

import com.tencent.component.utils.Logger;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.component.account.login.AuthCallback;

class AuthCallbackWrapper implements AuthCallback {

	AuthCallbackWrapper(BaseLoginManager manager, Handler handler, AuthCallback callback) {
		this.manager = manager;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void onAuthFinished(int status, Bundle bundle) {
		Logger.debug(BaseLoginManager.TAG, "onAuthFinished() - AuthCallback from auth()");

		boolean success = status == 0;
		// The status is set here, before the post, so getLoginStatus already shows the result when
		// the finish task runs.
		this.manager.updateLoginStatus(success ?
				LoginStatus.LOGIN_SUCCEED : LoginStatus.NOT_LOGIN);

		this.manager.postToHandler(this.handler, new AuthFinishTask(this, success, bundle, status));
	}

	final BaseLoginManager manager;
	final Handler handler;
	final AuthCallback callback;

}
