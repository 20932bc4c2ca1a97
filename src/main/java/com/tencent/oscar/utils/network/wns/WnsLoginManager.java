/*
 * Implements LoginProvider on top of the shared WnsClient. auth picks a wechat or qq OAuth call
 * and passes the result to AuthCallback, which logs in next. login calls oAuthLogin directly with
 * a LoginCallback. logout wraps the listener in LogoutCallbackAdapter. auth and login both call
 * logoutExcept for the account in use first. getExtra builds a LoginSignature from stored tickets
 * and keeps the last complete one, with its uid, as a fallback. Static helpers let the callbacks
 * save account info and A2 tickets.
 */
package com.tencent.oscar.utils.network.wns;

import com.tencent.component.utils.Logger;
import com.tencent.component.account.login.AuthListener;
import com.tencent.component.account.login.ExtraArgs;
import com.tencent.component.account.login.LoginBasic;
import com.tencent.component.account.login.LoginCompleteListener;
import com.tencent.component.account.login.LoginListener;
import com.tencent.component.account.login.LoginProvider;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.account.LifePlayAccount;
import com.tencent.oscar.module.account.login2.LoginSignature;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;

public class WnsLoginManager implements LoginProvider {
	final static String TAG = WnsLoginManager.class.getSimpleName();
	
	/**
	 * Taken from WnsClientHolder once, in the constructor. It is null if the holder failed to
	 * create the client.
	 */
	final WnsClient wnsClient;
	/**
	 * Last signature built from complete tickets, paired with lastUid. getFallbackUserSig returns
	 * it only for that uid and only when its key and token bytes are non-empty.
	 */
	private LoginSignature userSigHolder = new LoginSignature();
	private String lastUid;

	public WnsLoginManager() {
		wnsClient = WnsClientHolder.getInstance().getWnsClient();
	}

	/**
	 * Only "wechat" and "qq" are handled; any other type is logged and authListener is never
	 * called.
	 */
	@Override
	public void auth(LoginBasic.AuthArgs args, AuthListener authListener) {
		String type = args.type;

		if ("wechat".equals(type)) {
			authWechat(args, authListener);
		} else if ("qq".equals(type)) {
			authQq(args, authListener);
		} else {
			Logger.warn(TAG, "auth: auth type " + type + " not supported");
		}
	}

	private void authWechat(LoginBasic.AuthArgs args, AuthListener authListener) {
		Logger.info(TAG, "auth: start auth with wechat " + args.id);

		wnsClient.logoutExcept(args.id, false, null);
		wnsClient.oAuthPassword(args.id, new AuthCallback(this, args, authListener), 1);
	}

	private void authQq(LoginBasic.AuthArgs args, AuthListener authListener) {
		Logger.info(TAG, "auth: start auth with qq " + args.id);

		wnsClient.logoutExcept(args.id, false, null);
		wnsClient.oAuthPasswordQQ(args.id, args.token, args.expireTime, new AuthCallback(this, args, authListener));
	}

	@Override
	public void login(LoginBasic.LoginArgs args,
			LoginCompleteListener loginCallback) {
		Logger.info(TAG, "login: start login " + args.id);
		
		wnsClient.logoutExcept(args.id, false, null);

		// nameAccount is preferred as the login name, and args.id is still passed as the uid. For
		// example, nameAccount "abc" and id "123" log in as "abc" for uid "123".
		String id = args.nameAccount != null ? args.nameAccount : args.id;
		
		// A non-numeric or null type gives -1 through parseLoginType.
		int loginType = parseLoginType(args.type);
		
		boolean pushEnabled =  PreferenceHelper.isMsgPushEnabled();
		Logger.debug(TAG, "args.id: " + args.id + ", pushEnabled: "+pushEnabled);
		// Push flags default to 1 here when the key is absent, while the auth path defaults to 0.
		int pushFlags = args.getExtras().getInt("push_flags", 1);
		wnsClient.oAuthLogin(
				id, args.id, false, pushEnabled,
				pushFlags, new LoginCallback(this, args, loginCallback),
				loginType);
	}

	@Override
	public void logout(LoginBasic.LogoutArgs args,
			LoginListener logoutCallback) {
		Logger.info(TAG, "logout: start logout " + args.id);
		
		// "fast_logout" set to true passes false as the second logout argument. An absent or false
		// value passes true.
		boolean f = args.getExtras().getBoolean("fast_logout", false);
		wnsClient.logout(args.id, !f, new LogoutCallbackAdapter(this, logoutCallback));
	}

	@Override
	public Object getExtra(ExtraArgs args) {
		Object ret = null;

		// UserSig Extra
		if (LoginSignature.class.getName().equals(args.type)) {
			ret = buildUserSig(args.id);
		}
		return ret;
	}

	/**
	 * 尝试从缓存中获取userSig，若无法从缓存中获取userSig则使用上一次登录使用过的userSig
	 * 若仍然无法从上次登录过的userSig中获取userSig则返回null
	 * @param uid
	 */
	private LoginSignature buildUserSig(String uid) {
		LoginSignature userSig = null;

		if (uid == null) {
			Logger.error(TAG, "userSig: uid is null");
		} else {
			int loginType = -1;

			A2Ticket a2t = wnsClient.getA2Ticket(uid);
			B2Ticket b2t = wnsClient.getB2Ticket(uid, 3);
			LifePlayAccount acc = LifePlayApplication.getAccountManager().getAccount(uid);

			String openId = null;
			// The account manager's openId and type are used first. When no openId is found there,
			// the stored WNS account info supplies both openId and the login type.
			if (acc != null) {
				loginType = parseLoginType(acc.getType());
				openId = acc.getExtras().getString("openId");
			}
			
			if (openId == null) {
                com.tencent.wns.data.AccountInfo at = AccountDB.getAccountInfo(uid);
				if (at != null) {
					loginType = at.getLocalLoginType();
				}
				if (at != null) {
					openId = at.getOpenId();
				}
			}

			// A fresh signature needs openId, A2 and B2 together. If any one is missing, the
			// cached signature for the same uid is used, or null if there is none.
			if (openId == null || a2t == null || b2t == null) {
				Logger.error(TAG, "userSig: cannot retrieve ticket for " + uid + ", com.tencent.component.account:" + acc
						+ ", openId:" + openId + ", a2:" + (a2t != null) + ", b2:" + (b2t != null));
				
				// Fall back to the signature of the last login
				userSig = getFallbackUserSig(uid);
				
				if (userSig == null) {
					Logger.error(TAG, "userSig: fail to retrieve unreliable ticket for " + uid);
				}
			} else {
				// getBytes uses the platform default charset.
				byte[] oid = openId.getBytes();
				userSig = new LoginSignature(loginType, oid, a2t.getA2(),
						b2t.getB2(), b2t.getB2Gt());
				// Only a complete, freshly built signature updates the cache and lastUid, so this
				// method never caches a partial one.
				userSigHolder = userSig;
				lastUid = uid;
			}
		}

		return userSig;
	}

	private LoginSignature getFallbackUserSig(String uid) {
		// Returns the cached signature only when uid equals lastUid and both key and token bytes
		// are non-empty. A null uid or a different uid gives null.
		if (uid != null && uid.equals(lastUid) && userSigHolder.getKeyBytes() != null && userSigHolder.getKeyBytes().length > 0 &&
				userSigHolder.getTokenBytes() != null && userSigHolder.getTokenBytes().length > 0) {
			return userSigHolder;
		} else {
			return null;
		}
	}
	
	static void saveAccountInfo(final String uid, final com.tencent.wns.data.AccountInfo userAccountInfo) {
	    AccountDB.saveAccountInfo(uid, userAccountInfo);
	}
	
	static void saveA2Ticket(final String uid, final A2Ticket a2Ticket) {
		AccountDB.getStorage().updateA2Ticket(uid, a2Ticket);
	}

	/**
	 * Converts WNS account info into a LifePlayAccount and returns null for null input. The type
	 * is the local login type as a string, e.g. 2 becomes "2", which parseLoginType turns back
	 * into 2. The "token" extra is the A2 bytes decoded with the default charset and is omitted
	 * when no A2 ticket is found. A missing openId or A2 only logs a warning.
	 */
	LifePlayAccount toLifePlayAccount(com.tencent.wns.data.AccountInfo userAccountInfo) {
		LifePlayAccount account = null;

		if (userAccountInfo == null) {
			Logger.error(TAG, "fail to convert user info to com.tencent.component.account: userAccountInfo is NULL");
		} else {
			String uid = userAccountInfo.getUserId().uid;
			String type = loginTypeToString(userAccountInfo.getLocalLoginType());
			String openId = userAccountInfo.getOpenId();
			A2Ticket a2Ticket = wnsClient.getA2Ticket(uid);
			String name = userAccountInfo.getNameAccount();
			String nickName = userAccountInfo.getNickName();
			int gender = userAccountInfo.getGender();

			account = new LifePlayAccount(uid, type);
			account.getExtras().putString("name", name);
			account.getExtras().putBoolean("auto_login", true);
			account.getExtras().putString("nickname", nickName);
			account.getExtras().putInt("gender", gender);
			account.getExtras().putLong("timestamp", userAccountInfo.getLoginTime());
			account.getExtras().putString("openId", openId);
			if (a2Ticket != null) {
				account.getExtras().putString("token", new String(a2Ticket.getA2()));
			}

			// Display warning if we cannot retrieve some infomation
			if (openId == null) {
				Logger.warn(TAG, "error when convert user info: openId is null");
			}

			if (a2Ticket == null) {
				Logger.warn(TAG, "error when convert user info: a2 is null");
			}
		}
		return account;
	}

	/**
	 * Any unparsable string, including null (parseInt throws NumberFormatException for it), gives
	 * -1.
	 */
	private static int parseLoginType(String typeString) {
		int t = -1;
		try {
			t = Integer.parseInt(typeString);
		} catch (NumberFormatException e) {}
		return t;
	}

	private static String loginTypeToString(int type) {
		return String.valueOf(type);
	}

}
