/*
 * Adapter that initAutoLogin installs as the login manager's monitor. It logs each event and
 * forwards login and logout unchanged to AutoLoginManager's static handlers, which hold the shared
 * logged-in state.
 */
package com.tencent.oscar.module.account.login2;

import com.tencent.component.account.login.LoginBasic.LoginArgs;
import com.tencent.component.account.login.LoginBasic.LogoutArgs;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.account.LifePlayAccount;

final class AutoLoginMonitor implements LoginMonitor<LifePlayAccount> {

	@Override
	public void onLogin(LoginArgs args, LifePlayAccount account) {
		Logger.debug(AutoLoginManager.TAG, "onLogin()");
		AutoLoginManager.onLogin(args, account);
	}

	@Override
	public void onLogout(LogoutArgs args) {
		Logger.debug(AutoLoginManager.TAG, "onLogout()");
		AutoLoginManager.onLogout(args);
	}

}
