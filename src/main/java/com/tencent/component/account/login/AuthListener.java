package com.tencent.component.account.login;

import android.os.Bundle;

/**
 * A LoginProvider's answer to auth; see AuthCallback for the result.
 */
public interface AuthListener {
    void onAuthComplete(int resultCode, Bundle data);
}
