/*
 * Connects the login that follows a successful auth back to the AuthCallback that started it,
 * mapping the login result to 0 or -1 on the parent's listener.
 */
package com.tencent.oscar.utils.network.wns;

import android.os.Bundle;

import com.tencent.component.account.login.LoginBasic;
import com.tencent.component.account.login.LoginCompleteListener;

class AuthLoginCallback extends LoginCallback {
	final AuthCallback parent;
	final LoginBasic.LoginArgs loginArgs;

	AuthLoginCallback(AuthCallback parent, LoginBasic.LoginArgs args,
			LoginCompleteListener callback, LoginBasic.LoginArgs loginArgs) {
		super(parent.owner, args, callback);
		this.parent = parent;
		this.loginArgs = loginArgs;
	}

	@Override
	public void notifyResult(int loginResultCode, Bundle loginResultMsg) {
		switch (loginResultCode) {
		case 0:
			loginResultMsg.putParcelable("login_args", loginArgs);
			loginResultMsg.putParcelable("account",
					loginResultMsg.getParcelable("account"));
			parent.notifyResult(0,
					loginResultMsg);
			break;
		default:
			loginResultMsg.putInt("fail_code",
					loginResultMsg.getInt("fail_code"));
			loginResultMsg.putString("fail_msg",
					loginResultMsg.getString("fail_msg"));
			parent.notifyResult(-1, loginResultMsg);
			break;
		}
	}
}
