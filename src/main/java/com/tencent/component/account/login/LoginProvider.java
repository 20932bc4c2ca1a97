package com.tencent.component.account.login;

/**
 * Where logins are actually made (e.g. the network service); LoginService puts it behind the
 * login manager's callbacks.
 */
public interface LoginProvider {
    void auth(LoginBasic.AuthArgs args, AuthListener listener);

    void login(LoginBasic.LoginArgs args, LoginCompleteListener listener);

    void logout(LoginBasic.LogoutArgs args, LoginListener listener);

    Object getExtra(ExtraArgs args);
}
