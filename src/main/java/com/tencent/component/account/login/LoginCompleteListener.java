package com.tencent.component.account.login;

import android.os.Bundle;

/**
 * A LoginProvider's answer to login; see LoginCallback for the result.
 */
public interface LoginCompleteListener {
    void onLoginComplete(int resultCode, Bundle data);
}
