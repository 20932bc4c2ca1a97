/*
 * Adapter through which LifePlayApplication.onCreate configures the Xffects effects module. It
 * supplies a debug flag, a byte decoder, logging and video dimensions. Each log level goes to
 * WnsClientLog at the same level, decode passes bytes to Coffee.drink2, and the width and height
 * come from the VideoParamsProxy instance.
 */
package com.tencent.oscar.app;

import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.base.VideoParamsProxy;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.Coffee;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.xffects.base.XffectsAdaptor;

class EffectsConfig extends XffectsAdaptor {
    final LifePlayApplication app;

    EffectsConfig(LifePlayApplication app) {
        this.app = app;
    }

    @Override
    public boolean isDebug() {
        return DebugFlags.checkAppDebuggable(App.get());
    }

    @Override
    public boolean isEnabled() {
        // Always true; nothing in this adapter switches the module off.
        return true;
    }

    @Override
    public byte[] decode(byte[] result) {
        return Coffee.drink2(result);
    }

    @Override
    public void logD(String tag, String logInfo) {
        WnsClientLog.d(tag, logInfo);
    }

    @Override
    public void logE(String tag, String logInfo) {
        WnsClientLog.e(tag, logInfo);
    }

    @Override
    public void logE(String tag, String logInfo, Throwable throwable) {
        WnsClientLog.e(tag, logInfo, throwable);
    }

    @Override
    public void logI(String tag, String logInfo) {
        WnsClientLog.i(tag, logInfo);
    }

    @Override
    public void logV(String tag, String logInfo) {
        WnsClientLog.v(tag, logInfo);
    }

    @Override
    public void logW(String tag, String logInfo) {
        WnsClientLog.w(tag, logInfo);
    }

    @Override
    public int getVideoHeight() {
        // VideoParamsProxy receives its instance in LifePlayApplication.initMainComponents, which
        // onCreate runs after XffectsModule.init.
        return VideoParamsProxy.getInstance().getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return VideoParamsProxy.getInstance().getVideoWidth();
    }
}
