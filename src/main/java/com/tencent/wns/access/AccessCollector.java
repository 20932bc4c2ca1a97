package com.tencent.wns.access;

import com.tencent.wns.data.Client;
import com.tencent.wns.debug.WnsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects access statistics of the WNS service. Records wait in memory until a delivery; a
 * delivery writes them to the WNS log (this build sends no statistics to any server).
 */
public class AccessCollector {
    private static final String TAG = "AccessCollector";
    private static final int DELIVER_COUNT = 50;
    private static final AccessCollector INSTANCE = new AccessCollector();

    public interface Filter {
        Statistic onStatisticCollect(Statistic statistic);
    }

    private final List<Statistic> pending = new ArrayList<Statistic>();
    private volatile Client client;
    private volatile String clientIP;
    private volatile int runMode;
    private volatile Filter collectFilter;
    private volatile boolean forceDeliver;

    public static AccessCollector getInstance() {
        return INSTANCE;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Client getClient() {
        return client;
    }

    public void setClientIP(String ip) {
        this.clientIP = ip;
    }

    public String getClientIP() {
        return clientIP;
    }

    /**
     * 0 foreground, 1 background, 2 power saving.
     */
    public void setRunMode(int mode) {
        this.runMode = mode;
    }

    public int getRunMode() {
        return runMode;
    }

    public void setCollectFilter(Filter filter) {
        this.collectFilter = filter;
    }

    public Statistic create() {
        return new Statistic();
    }

    public void collect(Statistic statistic) {
        if (statistic == null) {
            return;
        }
        Filter filter = collectFilter;
        if (filter != null) {
            statistic = filter.onStatisticCollect(statistic);
            if (statistic == null) {
                return;
            }
        }
        boolean full;
        synchronized (pending) {
            pending.add(statistic);
            full = pending.size() >= DELIVER_COUNT;
        }
        if (full) {
            flush();
        }
    }

    public void report(String event, long uin, int code, long value, boolean force) {
        Statistic s = create();
        s.setValue(9, uin);
        s.setValue(10, event);
        s.setValue(11, code);
        s.setValue(12, value);
        collect(s);
        if (force) {
            forceDeliver();
            flush();
        }
    }

    public void reportForce(String event, long uin, int code, long value) {
        report(event, uin, code, value, true);
    }

    /**
     * The next flush delivers whatever is pending, however little.
     */
    public void forceDeliver() {
        forceDeliver = true;
    }

    public void flush() {
        List<Statistic> copy;
        synchronized (pending) {
            if (pending.isEmpty() || (!forceDeliver && pending.size() < DELIVER_COUNT)) {
                return;
            }
            copy = new ArrayList<Statistic>(pending);
            pending.clear();
            forceDeliver = false;
        }
        for (Statistic s : copy) {
            WnsLog.v(TAG, "access " + s + " mode=" + runMode + " ip=" + clientIP);
        }
    }
}
