/*
 * Receives the service's logout completion, clears the manager's cached login type, sets its
 * status to NOT_LOGIN and posts a LogoutFinishTask to the caller's handler or the main thread. It
 * keeps the LogoutArgs so the finish task can pass them to the login monitor.
 */
package com.tencent.oscar.module.account.login2;

import com.tencent.component.utils.Logger;
import android.os.Handler;

import com.tencent.component.account.login.LoginBasic;
import com.tencent.component.account.login.LogoutCallback;

class LogoutCallbackWrapper implements LogoutCallback {

	LogoutCallbackWrapper(BaseLoginManager manager, Handler handler, LoginBasic.LogoutArgs args, LogoutCallback callback) {
		this.manager = manager;
		this.handler = handler;
		this.args = args;
		this.callback = callback;
	}

	@Override
	public void onLogoutFinished() {
		Logger.debug(BaseLoginManager.TAG, "onLogoutFinished() - LogoutCallback from logout()");

		// Clearing the type makes the next getLoginType ask the service again.
		this.manager.setLoginType(null);
		// NOT_LOGIN is accepted from every state, so this update always succeeds.
		this.manager.updateLoginStatus(LoginStatus.NOT_LOGIN);
		this.manager.postToHandler(this.handler, new LogoutFinishTask(this));
	}

	final BaseLoginManager manager;
	final Handler handler;
	final LoginBasic.LogoutArgs args;
	final LogoutCallback callback;

}
