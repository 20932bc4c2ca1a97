/*
 * When the invite view is clicked, broadcasts a local ShowGreetingDialog intent carrying the
 * fragment's userId as USER_ID. Until UserInfoReceiver has supplied a non-empty id, clicks do
 * nothing.
 */
package com.tencent.oscar.module.discovery.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

class GreetingClickListener implements View.OnClickListener {
    
    final DiscoveryGridFragment fragment;

    GreetingClickListener(DiscoveryGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(fragment.userId)) return;
        Intent intent = new Intent("ShowGreetingDialog");
        intent.putExtra("USER_ID", fragment.userId);
        LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
    }
}
