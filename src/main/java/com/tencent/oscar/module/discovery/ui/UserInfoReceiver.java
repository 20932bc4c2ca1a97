/*
 * Copies USER_ID and USER_SEX from each received broadcast onto the fragment. A missing id gives
 * null and a missing sex gives -1, overwriting earlier values.
 */
package com.tencent.oscar.module.discovery.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserInfoReceiver extends BroadcastReceiver {

    final DiscoveryGridFragment fragment;

    UserInfoReceiver(DiscoveryGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.userId = intent.getStringExtra("USER_ID");
        fragment.userSex = intent.getIntExtra("USER_SEX", -1);
    }
}
