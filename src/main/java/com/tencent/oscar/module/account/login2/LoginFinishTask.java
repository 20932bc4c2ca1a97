/*
 * Completes a login on the posted handler. On success the monitor receives the original args and
 * the "account" parcelable from the result bundle. A success or failure report is then submitted,
 * and the caller's callback, if any, gets the raw status and bundle last.
 */
package com.tencent.oscar.module.account.login2;

import android.os.Bundle;

import com.tencent.component.account.Account;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

class LoginFinishTask implements Runnable {

	LoginFinishTask(LoginCallbackWrapper owner, boolean success, Bundle bundle, int status) {
		this.owner = owner;
		this.success = success;
		this.bundle = bundle;
		this.status = status;
	}

	@Override
	public void run() {
		if (this.success) {
			// Unlike the auth path, the args come from the wrapper; only "account" is read from
			// the bundle, which must be non-null on success.
			this.owner.manager.notifyLoginMonitor(this.owner.args, (Account)this.bundle.getParcelable("account"));
            ReportInfo reportInfo = ReportInfo.create(2, 4);
            reportInfo.setContent("oscar.logIn");
            DataReporter.getInstance().submit(reportInfo);
		} else {
            ReportInfo reportInfo = ReportInfo.create(2, 5);
            reportInfo.setContent("oscar.logIn");
            DataReporter.getInstance().submit(reportInfo);
        }

		if (this.owner.callback != null) {
			this.owner.callback.onLoginFinished(this.status, this.bundle);
		}
	}

	final LoginCallbackWrapper owner;
	final boolean success;
	final Bundle bundle;
	final int status;

}
