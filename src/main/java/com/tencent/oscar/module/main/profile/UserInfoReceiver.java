/*
 * Copies the user id and sex from each SetFeedsUser local broadcast into the grid fragment. A
 * missing sex extra becomes -1, and updateEmptyView then shows an empty tip text on another user's
 * grid.
 */
package com.tencent.oscar.module.main.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserInfoReceiver extends BroadcastReceiver {
    final ProfileFeedGridFragment feedFragment;

    UserInfoReceiver(ProfileFeedGridFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        feedFragment.userId = intent.getStringExtra("USER_ID");
        feedFragment.sex = intent.getIntExtra("USER_SEX", -1);
    }
}
