package com.tencent.component.account.login;

import android.os.Bundle;

/**
 * The login manager's service: runs each request on the provider and hands its answer to the
 * caller's callback, on the thread the provider answers on.
 */
public class LoginService {

    private final LoginProvider provider;

    public LoginService(LoginProvider provider) {
        if (provider == null) {
            throw new NullPointerException("provider is null");
        }
        this.provider = provider;
    }

    public void auth(LoginBasic.AuthArgs args, final AuthCallback callback) {
        provider.auth(args, new AuthListener() {
            @Override
            public void onAuthComplete(int resultCode, Bundle data) {
                if (callback != null) {
                    callback.onAuthFinished(resultCode, data != null ? data : new Bundle());
                }
            }
        });
    }

    public void login(LoginBasic.LoginArgs args, final LoginCallback callback) {
        provider.login(args, new LoginCompleteListener() {
            @Override
            public void onLoginComplete(int resultCode, Bundle data) {
                if (callback != null) {
                    callback.onLoginFinished(resultCode, data != null ? data : new Bundle());
                }
            }
        });
    }

    public void logout(LoginBasic.LogoutArgs args, final LogoutCallback callback) {
        provider.logout(args, new LoginListener() {
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onLogoutFinished();
                }
            }
        });
    }

    /**
     * Asks the provider for what the command names about its uid; null when it has none.
     */
    public Object request(LoginCommand cmd) {
        if (cmd == null) {
            return null;
        }
        return provider.getExtra(new ExtraArgs(cmd.type, cmd.uid));
    }
}
