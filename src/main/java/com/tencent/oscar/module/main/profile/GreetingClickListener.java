/*
 * On a click, sends a local ShowGreetingDialog broadcast with the fragment's user id; nothing is
 * sent while that id is null or empty. The id comes from applyFeeds or a SetFeedsUser broadcast.
 */
package com.tencent.oscar.module.main.profile;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

class GreetingClickListener implements View.OnClickListener {
    final ProfileFeedGridFragment fragment;

    GreetingClickListener(ProfileFeedGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(fragment.userId)) {
            Intent intent = new Intent("ShowGreetingDialog");
            intent.putExtra("USER_ID", fragment.userId);
            LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
        }
    }
}
