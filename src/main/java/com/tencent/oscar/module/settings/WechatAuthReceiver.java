/*
 * Listens for the authorization-finished broadcast that SettingsActivity registers it for. On a
 * successful reply to this screen's own request, it asks UserApi for the current chain
 * authorization status.
 */
package com.tencent.oscar.module.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.utils.AuthActions;

class WechatAuthReceiver extends BroadcastReceiver {
    final SettingsActivity activity;

    WechatAuthReceiver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only broadcasts whose state extra equals the stored wechatAuthUuid are handled. Before
        // any request the token is null, so every broadcast is ignored.
        if (activity.wechatAuthUuid != null && activity.wechatAuthUuid.equals(intent.getStringExtra(AuthActions.wechatAuthTaskStateFriendAuth))) {
            boolean isSuccess = intent.getBooleanExtra(AuthActions.authSucceed, false);
            if (isSuccess) {
                UserApi.getChainAuthStatus();
            }
        }
    }
}
