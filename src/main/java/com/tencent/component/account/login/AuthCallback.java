package com.tencent.component.account.login;

import android.os.Bundle;

public interface AuthCallback {
    /**
     * @param status 0 on success; on success the bundle holds "login_args" and "account", on
     *               failure "fail_code" and "fail_msg"
     */
    void onAuthFinished(int status, Bundle bundle);
}
