package com.tencent.wns.access;

import com.tencent.base.Global;
import com.tencent.wns.debug.WnsLog;

/**
 * Passes scene reports to the report sink the host app hands over, if it hands one.
 */
public class ZZReportProxy {
    private static final ZZReportProxy INSTANCE = new ZZReportProxy();

    public static ZZReportProxy getInstance() {
        return INSTANCE;
    }

    public void reportSimpleScene(int scene, String key, long value) {
        Global.AbstractZZReport report = Global.getHostInterface().getZZReport();
        if (report != null) {
            report.reportSimpleScene(String.valueOf(scene), key, value);
        } else {
            WnsLog.v("ZZReportProxy", "scene " + scene + " " + key + "=" + value);
        }
    }
}
