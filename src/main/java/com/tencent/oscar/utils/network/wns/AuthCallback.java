/*
 * Receives the result of a WNS OAuth step and chains it into a login. On success it stores the
 * returned A2 ticket and account info under the uid, sets a zero login time to the current time,
 * then calls oAuthLogin with an AuthLoginCallback, whose result returns through notifyResult to
 * the AuthListener. On failure it reports -1 with "fail_code" and "fail_msg" directly to the
 * listener, and no login is attempted.
 */
package com.tencent.oscar.utils.network.wns;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.account.login.AuthListener;
import com.tencent.component.account.login.LoginBasic;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.util.WupTool;

class AuthCallback extends RemoteCallback.OAuthLocalCallback {
	/**
	 * Package-visible so AuthLoginCallback can pass the same manager to its base class.
	 */
	final WnsLoginManager owner;
	private final LoginBasic.AuthArgs authArgs;
	private final AuthListener authListener;
	
	public AuthCallback(WnsLoginManager owner,
			LoginBasic.AuthArgs authArgs, AuthListener authListener) {
		super();
		this.owner = owner;
		// Java asserts run only when enabled, so otherwise a null authArgs surfaces later, when
		// onAuthFinished reads its id.
		assert (authArgs != null);
		this.authArgs = authArgs;
		this.authListener = authListener;

	}

	@Override
	public void onAuthFinished(RemoteData.AuthArgs args, RemoteData.OAuthResult result) {
		Bundle bundle = new Bundle();

		int resultCode = result.getResultCode();
		int faultCode = result.getBizResultCode();

		Logger.info(WnsLoginManager.TAG, "onAuthFinished() - resultCode = " + resultCode);

		// Only the failure branch uses this "msg" attribute, and an empty value there is replaced
		// by the result's error message.
		String msg = (String) WupTool.unpackAttribute("msg",
				result.getBizBuffer());

		if (resultCode == 0) {
			com.tencent.wns.data.AccountInfo userAccountInfo = result.getAccountInfo();
			String uid = userAccountInfo.getUserId().uid;

			WnsLoginManager.saveA2Ticket(uid, result.getTicket());
			
			// A zero login time becomes the current wall-clock millis before saving, so the stored
			// record has a nonzero timestamp.
			if(userAccountInfo.getLoginTime() == 0){
				userAccountInfo.setLoginTime(System.currentTimeMillis());
			}
			WnsLoginManager.saveAccountInfo(uid, userAccountInfo);


			com.tencent.component.utils.Logger.info(WnsLoginManager.TAG, "auth: succeed, uid: " + uid);

			// Continue calling login
			LoginBasic.LoginArgs loginArgs = new LoginBasic.LoginArgs();
			loginArgs.id = this.authArgs.id;

			boolean pushEnabled = this.authArgs.getExtras().getBoolean("push_enabled", false);
			pushEnabled = PreferenceHelper.isMsgPushEnabled();
			com.tencent.component.utils.Logger.debug(WnsLoginManager.TAG, "onAuthFinished args.id:" + uid + ",pushEnabled:" + pushEnabled);
			// Push keys go into the login extras only when set: push_enabled when true, push_flags
			// when nonzero.
			int pushFlags = this.authArgs.getExtras().getInt("push_flags", 0);
			if (pushEnabled)
				loginArgs.getExtras().putBoolean("push_enabled", pushEnabled);
			if (pushFlags != 0)
				loginArgs.getExtras().putInt("push_flags", pushFlags);

			
			// The same loginArgs object is passed twice, as the base login args and as the args
			// returned under "login_args". The listener is null because AuthLoginCallback sends
			// results to this callback's notifyResult.
			owner.wnsClient.oAuthLogin(
                    userAccountInfo.getNameAccount(), uid, false, pushEnabled, pushFlags,
					new AuthLoginCallback(this, loginArgs, null,
                    loginArgs), userAccountInfo.getLocalLoginType());
		} else {
			bundle.putInt("fail_code", resultCode);

			if (TextUtils.isEmpty(msg)) {
				msg = result.getErrorMessage();
			}

			com.tencent.component.utils.Logger.error(WnsLoginManager.TAG, "auth: fail, resultCode: " + resultCode
					+ ", errorMsg: " + msg);
			bundle.putString("fail_msg", msg);
			// Any nonzero auth result becomes -1 for the listener, and the original code stays in
			// "fail_code".
			this.notifyResult(-1, bundle);
		}
	}

	/**
	 * With a null listener the result is dropped.
	 */
	protected void notifyResult(int resultCode, Bundle msg) {
		if (this.authListener != null) {
			this.authListener.onAuthComplete(resultCode, msg);
		}
	}

}
