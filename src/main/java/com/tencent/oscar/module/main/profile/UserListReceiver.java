/*
 * Handles auth result broadcasts for the user list screen. When the extra keyed
 * wechatAuthTaskStateFriendAuth matches the activity's requestUuid and the authSucceed extra is
 * true, it calls UserApi.getChainAuthStatus(). A broadcast for another request, or one without the
 * success extra, which defaults to false, is ignored.
 */
package com.tencent.oscar.module.main.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.utils.AuthActions;

class UserListReceiver extends BroadcastReceiver {

    final UserListActivity activity;

    UserListReceiver(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.requestUuid != null && activity.requestUuid.equals(intent.getStringExtra(AuthActions.wechatAuthTaskStateFriendAuth))) {
            boolean wxAuthed = intent.getBooleanExtra(AuthActions.authSucceed, false);
            if (wxAuthed) {
                UserApi.getChainAuthStatus();
            }
        }
    }
}
