package com.tencent.component.account.login;

/**
 * A LoginProvider's answer to logout, which cannot fail.
 */
public interface LoginListener {
    void onComplete();
}
