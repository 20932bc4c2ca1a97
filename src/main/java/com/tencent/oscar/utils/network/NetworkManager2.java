/*
 * Lazily created singleton that fronts the WNS layer. Requests go to WnsTransferManager.
 * Connection status, push listeners, push state and power saving go to WnsManager. Environment
 * configs go to WnsEnvironmentSwitcher. Construction also registers the manager for application
 * lifecycle callbacks, so moving to the background enables WNS power saving and returning to the
 * foreground disables it.
 */
package com.tencent.oscar.utils.network;

import android.app.Application;
import android.content.Context;

import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.app.ApplicationCallbacks;
import com.tencent.oscar.utils.network.wns.ConfigProvider;
import com.tencent.oscar.utils.network.wns.EnvConfig;
import com.tencent.oscar.utils.network.wns.WnsCodeMapper;
import com.tencent.oscar.utils.network.wns.WnsEnvironmentSwitcher;
import com.tencent.oscar.utils.network.wns.WnsManager;
import com.tencent.oscar.utils.network.wns.WnsTransferManager;

import java.util.ArrayList;

public class NetworkManager2 implements ApplicationCallbacks, ConfigProvider {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile NetworkManager2 instance;

    private ConfigProvider wnsDelegate;
    private WnsManager wnsClient;
    private WnsTransferManager requestSender;

    private WnsCodeMapper codeMapper;

    private NetworkManager2() {
        initComponents();
        // Because this runs in the constructor, the first getInstance call needs App.get() to be
        // ready and also subscribes to foreground and background events.
        App.get().registerApplicationCallbacks(this);
    }


    private void initComponents() {
        wnsClient = WnsManager.getInstance();
        requestSender = WnsTransferManager.getInstance();

        wnsDelegate = WnsEnvironmentSwitcher.getInstance();
        codeMapper = new WnsCodeMapper();
    }

    public static NetworkManager2 getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the lock,
        // stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (NetworkManager2.class) {
                if (instance == null) {
                    instance = new NetworkManager2();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        wnsClient.init(context);
    }

    public void startNetwork() {
        wnsClient.applyDebugIp();
    }

    public boolean sendRequest(NetworkRequest request) {
        // Returns the transfer manager's verdict; NetworkHandler only logs a false result.
        return requestSender.send(request);
    }

    /**
     * Returns the WNS client's isServiceAvailable result, not a check of device connectivity.
     */
    public boolean isConnected() {
        return wnsClient.isServiceAvailable();
    }

    /**
     * Reports whether the WNS service is alive, as the client judges it.
     */
    public boolean isNetworkAvailable() {
        return wnsClient.isServiceAlive();
    }

    public void registerPushListener(PushListener listener) {
        wnsClient.addListener(listener);
    }

    public void unregisterPushListener(PushListener listener) {
        wnsClient.removeListener(listener);
    }

    /**
     * Forwards the push flags to the client as the push state for uin.
     */
    public void setPushState(long uin, int flags) {
        wnsClient.setPushState(uin, flags);
    }

    public void dispatchPush(long pushId, byte[] content) {
        wnsClient.dispatchPush(pushId, content);
    }

    /**
     * Both ConfigProvider methods delegate to the environment switcher, so the config list lives
     * there and not in this class.
     */
    @Override
    public void addConfig(EnvConfig envConfig) {
        wnsDelegate.addConfig(envConfig);
    }

    @Override
    public ArrayList<EnvConfig> getConfigs() {
        return wnsDelegate.getConfigs();
    }


    @Override
    public void onApplicationEnterForeground(Application application) {
        wnsClient.disablePowerSaving();
    }

    @Override
    public void onApplicationEnterBackground(Application application) {
        wnsClient.enablePowerSaving();
    }
}
