/*
 * Base for the login helpers: subclasses implement auth, and the base supplies a code id derived
 * from an openid and a sampled upload of recent logs after a failure.
 */
package com.tencent.wns.auth;

import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.service.upload.WnsTraceUpload;

import java.util.Random;

public abstract class AuthHelper {
    public static final String TAG = "AuthHelper";
    /**
     * Seeded from the clock; used only to sample failure-log uploads.
     */
    private Random random = new Random(System.currentTimeMillis());

    public abstract int auth(RemoteData.AuthArgs remoteDataAuthArgs, IRemoteCallback iRemoteCallback);

    /**
     * Lifts small hash values to 20000 or above. A null id hashes to 0 and gives 20000, a hash of
     * -150 becomes 150 and gives 20150, and 123456 is returned unchanged.
     */
    public static long generateCodeId(String openid) {
        int hash = openid == null ? 0 : openid.hashCode();
        hash = Math.abs(hash);
        if (hash < 20000) {
            return hash + 20000;
        }
        return hash;
    }

    // Uploads the last day's logs for roughly one in 100000 failures
    protected void uploadFailLog(long uin) {
        if (this.random.nextInt(100000) == 0) {
            long tempTime = System.currentTimeMillis();
            long fromTime = System.currentTimeMillis() - 86400000;
            // Only a report server named by the configuration is used; no address is built in.
            Object server = ConfigManager.getInstance().getSetting().getObject("ReportLogServer", null);
            if (server != null)
                WnsTraceUpload.send(uin, "http://" + server + ":80", null, tempTime, fromTime, 0, "", "", 0, "wns-login-fail", 0, "", null);
        }
    }
}
