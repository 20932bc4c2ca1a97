/*
 * Receives the service's login result, sets the manager's status to LOGIN_SUCCEED for status 0 or
 * NOT_LOGIN otherwise, and posts a LoginFinishTask to the caller's handler or the main thread. It
 * keeps the original LoginArgs because the finish task passes them to the login monitor, since the
 * result bundle is not read for them.
 */
package com.tencent.oscar.module.account.login2;

import com.tencent.component.utils.Logger;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.component.account.login.LoginBasic.LoginArgs;
import com.tencent.component.account.login.LoginCallback;

class LoginCallbackWrapper implements LoginCallback {

	LoginCallbackWrapper(BaseLoginManager manager, Handler handler, LoginArgs args, LoginCallback callback) {
		this.manager = manager;
		this.handler = handler;
		this.args = args;
		this.callback = callback;
	}

	@Override
	public void onLoginFinished(int status, Bundle bundle) {
		Logger.debug(BaseLoginManager.TAG, "onLoginFinished() - LoginCallback from login()");

		boolean success = status == 0;
		this.manager.updateLoginStatus(success ?
				LoginStatus.LOGIN_SUCCEED : LoginStatus.NOT_LOGIN);

		this.manager.postToHandler(this.handler, new LoginFinishTask(this, success, bundle, status));
	}

	final BaseLoginManager manager;
	final Handler handler;
	final LoginArgs args;
	final LoginCallback callback;

}
