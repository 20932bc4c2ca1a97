/*
 * Handles taps on the invite view by broadcasting a ShowGreetingDialog request that carries the
 * owner's user id. Nothing is sent until UserInfoReceiver has supplied a non-empty id.
 */
package com.tencent.oscar.module.main.feedstab;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

class GreetingClickListener implements View.OnClickListener {
    final FeedGridFragment owner;

    GreetingClickListener(FeedGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(owner.userId)) {
            // 通知显示打招呼对话框
            Intent atIntent = new Intent("ShowGreetingDialog");
            atIntent.putExtra("USER_ID", owner.userId);
            LocalBroadcastManager.getInstance(owner.getContext()).sendBroadcast(atIntent);
        }
    }
}
