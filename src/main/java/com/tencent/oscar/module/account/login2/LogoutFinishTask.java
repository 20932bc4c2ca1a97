/*
 * Runs on the posted handler after a logout: notifies the login monitor with the original args,
 * then calls the caller's callback if one was given.
 */
package com.tencent.oscar.module.account.login2;

class LogoutFinishTask implements Runnable {

	LogoutFinishTask(LogoutCallbackWrapper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.manager.notifyLogoutMonitor(this.owner.args);

		if (this.owner.callback != null) {
			this.owner.callback.onLogoutFinished();
		}
	}

	final LogoutCallbackWrapper owner;

}
