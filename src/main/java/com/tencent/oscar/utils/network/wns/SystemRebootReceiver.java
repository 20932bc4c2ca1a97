/*
 * Broadcast receiver that only writes a debug log when triggered. It does nothing with the context
 * or intent it receives.
 */
package com.tencent.oscar.utils.network.wns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.oscar.base.utils.Logger;

public class SystemRebootReceiver extends BroadcastReceiver {
	public static final String TAG = SystemRebootReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(TAG, "start our app for receive PUSH MSG after system reboot");
	}
}
