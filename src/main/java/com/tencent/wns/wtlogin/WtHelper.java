package com.tencent.wns.wtlogin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the password sign-in (wtlogin) library: keeps the record of the last sign-in for
 * the reports. The sign-in itself is WtLoginTask's, which answers with a local account.
 */
public class WtHelper {
    private static final WtHelper INSTANCE = new WtHelper();

    private final JSONObject lastLog = new JSONObject();

    public static WtHelper getInstance() {
        return INSTANCE;
    }

    synchronized void log(WtLoginTask task, WtLoginResult result) {
        try {
            lastLog.put("account", task.getNameAccount());
            lastLog.put("action", task.getAction());
            lastLog.put("code", result.getErrCode());
            lastLog.put("time", System.currentTimeMillis() - task.getBeginTime());
        } catch (JSONException e) {
            // nothing to record
        }
    }

    public synchronized String getJsonLog() {
        return lastLog.toString();
    }
}
