/*
 * Hands Global a host callback object when the application starts. Every callback here is a
 * placeholder: the getters return null or 0, and the crash-report, dialog and mail-log hooks do
 * nothing.
 */
package com.tencent.base;

import android.app.Application;

import java.util.Map;

public class BaseApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// Anything read through this host is null (version name, device info map, report object)
		// or 0 (version code, notification icon).
		Global.init(this, new Global.HostInterface() {

			@Override
			public String getVersionName() {
				return null;
			}

			@Override
			public int getVersionCode() {
				return 0;
			}

			@Override
			public void setCrashReportUserID(String userID) {
			}

			@Override
			public void showDialog(String title, String msg) {
			}

			@Override
			public Map<String, String> getBusiDeviceinfos() {
				return null;
			}

			@Override
			public void mailLog(String title, String excInfo) {

			}

			@Override
			public int getForegroundNotiIcon() {
				return 0;
			}

			@Override
			public Global.AbstractZZReport getZZReport() {
				return null;
			}
		});
	}

}
