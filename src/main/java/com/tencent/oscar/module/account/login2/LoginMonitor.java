/*
 * Listener the manager notifies on the posted handler after each successful auth or login and each
 * finished logout.
 */
package com.tencent.oscar.module.account.login2;

import com.tencent.component.account.Account;
import com.tencent.component.account.login.LoginBasic.LoginArgs;
import com.tencent.component.account.login.LoginBasic.LogoutArgs;

public interface LoginMonitor<T extends Account> {

	void onLogin(LoginArgs args, T account);
	void onLogout(LogoutArgs args);

}
