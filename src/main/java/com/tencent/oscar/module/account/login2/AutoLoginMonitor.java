package com.tencent.oscar.module.account.login2;

import com.tencent.component.account.login.LoginBasic.LoginArgs;
import com.tencent.component.account.login.LoginBasic.LogoutArgs;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.account.LifePlayAccount;

/**
 * Forwards login manager events to AutoLoginManager, which holds all the state. It is installed
 * only by initAutoLogin.
 */
final class AutoLoginMonitor implements LoginMonitor<LifePlayAccount> {

	@Override
	public void onLogin3(LoginArgs args, LifePlayAccount account) {
		Logger.debug(AutoLoginManager.TAG, "onLogin()");
		AutoLoginManager.onLogin2(args, account);
	}

	@Override
	public void onLogout3(LogoutArgs args) {
		Logger.debug(AutoLoginManager.TAG, "onLogout()");
		AutoLoginManager.onLogout2(args);
	}

}
