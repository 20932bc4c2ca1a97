/*
 * Records whether the WNS service started on the shared WnsManager: the initialized flag becomes
 * true only for a Success result and false for every other result, with a log line on success
 * only.
 */
package com.tencent.oscar.utils.network.wns;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.wns.client.WnsServiceHost;

/**
 * Service start listener.(WNS init)
 */
class ServiceStartListener implements WnsServiceHost.OnServiceStartListener {

    final WnsManager wnsConnection;

    ServiceStartListener(WnsManager wnsConnection) {
        this.wnsConnection = wnsConnection;
    }

    @Override
    public void onServiceStarted(WnsServiceHost.ServiceStartResult serviceStartResult) {
        if (WnsServiceHost.ServiceStartResult.Success == serviceStartResult) {
            Logger.info(WnsManager.TAG, "onServiceStarted(): wns启动成功");
            wnsConnection.setInitialized(true);
        } else {
            wnsConnection.setInitialized(false);
        }
    }
}
