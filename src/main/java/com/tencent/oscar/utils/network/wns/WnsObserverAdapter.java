/*
 * Receives events from the WNS client for the app. Only config updates have an effect beyond
 * logging: the received map is logged together with its size and then passed to
 * AppConfig.updateConfig. Internal error 580 gets an extra error-level log line. Every other
 * callback only writes a debug log naming itself, so login, heartbeat and server-state events
 * change no app state here.
 */
package com.tencent.oscar.utils.network.wns;

import android.os.Message;

import com.tencent.oscar.config.AppConfig;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.client.WnsObserver;

import java.util.Map;

/**
 * Observer implementation.
 */
class WnsObserverAdapter extends WnsObserver {

    final WnsManager wnsConnection;

    WnsObserverAdapter(WnsManager wnsConnection) {
        this.wnsConnection = wnsConnection;
    }

    @Override
    public void onAuthFailed(String errMsg, int errCode) {
        Logger.debug(WnsManager.TAG, "onAuthFailed()");
    }

    @Override
    public void onServerStateUpdate(int newState, int oldState) {
        Logger.debug(WnsManager.TAG, "onServerStateUpdate()");
    }

    @Override
    public void onServerLoginFailed(long uin, int errCode, String errMsg) {
        Logger.debug(WnsManager.TAG, "onServerLoginFailed()");
    }

    @Override
    public void onConfigUpdate(final Map<String, Map<String, Object>> map) {
        // A null map is logged as size 0 and is still passed on to AppConfig.updateConfig.
        WnsClientLog.i(WnsManager.TAG, "onConfigUpdate size=" + (map == null ? 0 : map.size()));
        WnsClientLog.i(WnsManager.TAG, "onConfigUpdate  value=" + map);
        Logger.debug(WnsManager.TAG, "onConfigUpdate()");
        AppConfig.updateConfig(map);
    }

    @Override
    public void onSuicideTime(int pid) {
        Logger.debug(WnsManager.TAG, "onSuicideTime()");
    }

    @Override
    public void onWnsHeartbeat(int errCode, long uin) {
        Logger.debug(WnsManager.TAG, "onWnsHeartbeat()");
    }

    @Override
    public void onInternalError(int errCode, String errMsg) {
        // Code 580 is logged at error level first, and then the same debug line as every other
        // internal error is written.
        if (errCode == 580) {
            Logger.error(WnsManager.TAG, "Error.WNS_NEED_WIFI_AUTH - Todo");
        }
        Logger.debug(WnsManager.TAG, "onInternalError()");
    }

    @Override
    public void onServiceConnected(long pushFlag) {
        Logger.debug(WnsManager.TAG, "onServiceConnected()");
    }

    @Override
    public void onExpVersionLimit(int errCode, String openid, String demandScore) {
        Logger.debug(WnsManager.TAG, "onExpVersionLimit()");
    }

    @Override
    public void onServerLoginSucc(long uin, int loginType) {
        Logger.debug(WnsManager.TAG, "onServerLoginSucc()");
    }

    @Override
    public void onOtherEvent(Message message) {
        Logger.debug(WnsManager.TAG, "onOtherEvent()");
    }

    @Override
    public void onlineStateUpdate() {
        Logger.debug(WnsManager.TAG, "onlineStateUpdate()");
    }
}
