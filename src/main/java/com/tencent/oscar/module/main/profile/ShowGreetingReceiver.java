/*
 * Shows the greeting dialog when a broadcast names the user currently on this profile.
 */
package com.tencent.oscar.module.main.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ShowGreetingReceiver extends BroadcastReceiver {

    final ProfileFragment fragment;

    ShowGreetingReceiver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or a missing or empty USER_ID extra, is ignored.
        if (intent == null || !intent.hasExtra("USER_ID")
                || TextUtils.isEmpty(intent.getStringExtra("USER_ID"))) {
            return;
        }

        // The greeting opens only if a user is loaded and its id equals the extra exactly.
        if (fragment.user != null && intent.getStringExtra("USER_ID").equals(fragment.user.id)) {
            fragment.showGreeting(false);
        }
    }
}
