/*
 * Receives the re-login broadcast and forwards it to the owning LogoutReceiverManager. It unpacks
 * the notify-server flag, which defaults to false, and the title and message extras.
 */
package com.tencent.oscar.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.component.utils.Logger;

class LogoutBroadcastReceiver extends BroadcastReceiver {
    final LogoutReceiverManager manager;

    LogoutBroadcastReceiver(LogoutReceiverManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("LifePlayBroadcastReceiver", "re-login broadcast received");
        boolean notifyServer = intent.getBooleanExtra(LoginActions.extraNotifyServer, false);
        // Title and message are null when the sender omits them; onReLoginRequired accepts them
        // but does not use them.
        String title = intent.getStringExtra(LoginActions.extraReloginTitle);
        String message = intent.getStringExtra(LoginActions.extraReloginMsg);
        manager.onReLoginRequired(notifyServer, title, message);
    }

}
