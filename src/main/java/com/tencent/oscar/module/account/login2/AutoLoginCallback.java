package com.tencent.oscar.module.account.login2;

import android.os.Bundle;

import com.tencent.component.account.login.LoginCallback;
import com.tencent.oscar.base.utils.Logger;

final class AutoLoginCallback implements LoginCallback {

	@Override
	public void onLoginFinished(int status, Bundle bundle) {
		Logger.debug(AutoLoginManager.TAG, "performAutoLogin() -> getLoginManager().login: " + status);

		// Status 0 is success. Any other status clears sLoggedIn through resetLogin before the
		// failure broadcast.
		switch(status) {
		case 0:
			AutoLoginManager.notifyAutoLogin(true);
			break;
		default:
			AutoLoginManager.resetLogin();
			AutoLoginManager.notifyAutoLogin(false);
			break;
		}
	}

}
