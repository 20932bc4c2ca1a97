/*
 * Host callbacks handed to the Global base library at startup. The crash-report user id and the
 * version requests are only logged and answered with an empty name and code 0. The other callbacks
 * do nothing or return 0 or null.
 */
package com.tencent.oscar.utils.network;

import com.tencent.base.Global.AbstractZZReport;
import com.tencent.base.Global.HostInterface;
import com.tencent.wns.client.WnsClientLog;

import java.util.Map;

final class GlobalHostImpl implements HostInterface {

    @Override
    public void setCrashReportUserID(String userId) {
        WnsClientLog.i(NetworkBootstrap.TAG, "crash report userId from WNS = " + userId);
    }

    @Override
    public String getVersionName() {
        WnsClientLog.i(NetworkBootstrap.TAG, "tell WNS your versionName");
        // The library receives an empty version name here and version code 0 below, whatever the
        // app's actual version is.
        return "";
    }

    @Override
    public int getVersionCode() {
        WnsClientLog.i(NetworkBootstrap.TAG, "tell WNS your versionCode");
        return 0;
    }

	@Override
	public void showDialog(String title, String content) {

	}

	@Override
	public Map<String, String> getBusiDeviceinfos() {
		// Returns null instead of a map, so the library gets no business device infos from this
		// host.
		return null;
	}

	@Override
	public void mailLog(String mainActivityName, String excptStackInfo) {

	}

	@Override
	public int getForegroundNotiIcon() {
		return 0;
	}

	@Override
	public AbstractZZReport getZZReport() {
		return null;
	}
}
