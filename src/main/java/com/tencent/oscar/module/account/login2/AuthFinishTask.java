/*
 * Finishes an auth on the handler chosen in auth. On success it passes the login args and account
 * from the result bundle to the manager's login monitor. It then submits a success or failure
 * report and forwards the unchanged status and bundle to the caller's callback, if one was given.
 */
package com.tencent.oscar.module.account.login2;

import android.os.Bundle;

import com.tencent.component.account.Account;
import com.tencent.component.account.login.LoginBasic;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

class AuthFinishTask implements Runnable {

	AuthFinishTask(AuthCallbackWrapper owner, boolean success, Bundle bundle, int status) {
		this.owner = owner;
		this.success = success;
		this.bundle = bundle;
		this.status = status;
	}

	@Override
	public void run() {
		if (this.success) {
			// On success the bundle is expected to be non-null and to hold both the "login_args"
			// and "account" parcelables.
			this.owner.manager.notifyLoginMonitor((LoginBasic.LoginArgs) this.bundle.getParcelable("login_args"), (Account)this.bundle.getParcelable("account"));
            ReportInfo reportInfo = ReportInfo.create(2, 4);
            reportInfo.setContent("oscar.logIn");
            DataReporter.getInstance().submit(reportInfo);
        } else {
            ReportInfo reportInfo = ReportInfo.create(2, 5);
            reportInfo.setContent("oscar.logIn");
            DataReporter.getInstance().submit(reportInfo);

        }

		// The monitor and the report run before the caller's callback, so the callback sees their
		// effects already applied.
		if (this.owner.callback != null) {
			this.owner.callback.onAuthFinished(this.status, this.bundle);
		}
	}

	final AuthCallbackWrapper owner;
	final boolean success;
	final Bundle bundle;
	final int status;

}
