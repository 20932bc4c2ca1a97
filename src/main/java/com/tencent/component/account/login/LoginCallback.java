package com.tencent.component.account.login;

import android.os.Bundle;

public interface LoginCallback {
    /**
     * @param status 0 on success, when the bundle holds the "account"; else it holds "fail_code"
     */
    void onLoginFinished(int status, Bundle bundle);
}
