/*
 * States of BaseLoginManager's status machine; updateLoginStatus decides which moves between them
 * are allowed.
 */
package com.tencent.oscar.module.account.login2;

public enum LoginStatus {
	NOT_LOGIN,
	LOGIN_PENDING,
	LOGIN_SUCCEED,
	LOGOUT_PENDING;
}
