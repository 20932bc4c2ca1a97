package com.tencent.wns.config;

import com.tencent.wns.debug.WnsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Server addresses the server's configuration names (group "WNSServerList": keys "optimum" and
 * "backup", each "ip:port[:operator]" entries split by ';'). Nothing here comes from the code: the
 * lists are empty until a configuration update brings them.
 */
public class IpInfoManager {
    private static final String TAG = "IpInfoManager";
    public static final String GROUP = "WNSServerList";

    private final List<IpInfo> optimum = new ArrayList<IpInfo>();
    private final List<IpInfo> backup = new ArrayList<IpInfo>();
    private volatile byte operatorType = 0;

    public void onConfigUpdate(Map<String, Map<String, Object>> config) {
        if (config == null) {
            return;
        }
        Map<String, Object> group = config.get(GROUP);
        if (group == null) {
            return;
        }
        synchronized (this) {
            parse(group.get("optimum"), optimum);
            parse(group.get("backup"), backup);
        }
        WnsLog.i(TAG, "server list updated: optimum=" + optimum + ", backup=" + backup);
    }

    private static void parse(Object value, List<IpInfo> into) {
        into.clear();
        if (value == null) {
            return;
        }
        for (String entry : String.valueOf(value).split(";")) {
            String[] parts = entry.trim().split(":");
            if (parts.length < 2) {
                continue;
            }
            try {
                int op = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0;
                into.add(new IpInfo(parts[0].trim(), Integer.parseInt(parts[1].trim()), op));
            } catch (NumberFormatException e) {
                WnsLog.w(TAG, "bad server entry " + entry);
            }
        }
    }

    public synchronized List<IpInfo> getOptimumIPList() {
        return new ArrayList<IpInfo>(optimum);
    }

    public synchronized List<IpInfo> getBackupIPList() {
        return new ArrayList<IpInfo>(backup);
    }

    /**
     * The operator of the current mobile network (0 when unknown or on wifi).
     */
    public byte getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(byte operatorType) {
        this.operatorType = operatorType;
    }
}
