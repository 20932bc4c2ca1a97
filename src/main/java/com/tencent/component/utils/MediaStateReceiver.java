/*
 * Refreshes the cached mount state in ExternalStorage on every broadcast it receives, whatever the
 * intent's action, by querying Environment again.
 */
package com.tencent.component.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaStateReceiver extends BroadcastReceiver {
    final MediaReceiverFactory factory;

    MediaStateReceiver(MediaReceiverFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ExternalStorage.refreshStorageState();
    }
}
