/*
 * Process-wide holder that lazily creates the one WnsClient shared by the login, manager and push
 * classes. Both the holder and the client use double-checked locking on volatile fields, so
 * concurrent first calls build a single instance of each.
 */
package com.tencent.oscar.utils.network.wns;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.config.AppConfig;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.Const;

public class WnsClientHolder {

    private static volatile WnsClientHolder instance;
    private volatile WnsClient wnsClient;

    public static WnsClientHolder getInstance() {
        if (instance == null) {
            synchronized(WnsClientHolder.class) {
                if (instance == null)
                    instance = new WnsClientHolder();
            }
        }
        return instance;
    }

    public WnsClient getWnsClient() {
        if (wnsClient == null) {
            synchronized (this) {
                if (wnsClient == null) {

                    // The client is described by a fixed app id, version values read from
                    // AppConfig, and the simple business type.
                    Client clientBasicInfo = new Client();
                    clientBasicInfo.setAppId(1000331);
                    clientBasicInfo.setBuild(AppConfig.getVersionMinor());
                    clientBasicInfo.setQUA(AppConfig.getVersionTag());
                    clientBasicInfo.setVersion(AppConfig.getAppTag());
                    clientBasicInfo.setRelease(AppConfig.getVersionCode());
                    clientBasicInfo.setBusiness(Const.BusinessType.SIMPLE);

                    try {
                        wnsClient = new WnsClient(clientBasicInfo);
                    } catch (Exception e) {
                        Logger.error("wns", e.getMessage());
                    }
                }
            }
        }
        return wnsClient;
    }

}
