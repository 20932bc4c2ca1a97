/*
 * Stores the user id and sex from a SetFeedsUser broadcast on the owner fragment. A missing sex
 * extra becomes -1, which gives empty placeholder text.
 */
package com.tencent.oscar.module.main.feedstab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserInfoReceiver extends BroadcastReceiver {
    final FeedGridFragment owner;

    UserInfoReceiver(FeedGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.userId = intent.getStringExtra("USER_ID");
        owner.userSex = intent.getIntExtra("USER_SEX", -1);
    }
}
