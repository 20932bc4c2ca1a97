package com.tencent.component.utils.report;

import com.tencent.component.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each report to the agent registered for its class, or for the nearest superclass or
 * interface that has one. A report no agent takes is logged and dropped.
 */
public class ReportAgentRegistry {

    private static final String TAG = "ReportAgentRegistry";

    private final Map<Class<?>, ReportAgent> agents = new HashMap<Class<?>, ReportAgent>();

    /**
     * A second agent for the same class replaces the first.
     */
    public synchronized void registerAgent(Class<? extends ReportData> type, ReportAgent agent) {
        if (type == null || agent == null) {
            throw new IllegalArgumentException("type and agent must not be null");
        }
        agents.put(type, agent);
    }

    public synchronized void unregisterAgent(Class<? extends ReportData> type) {
        agents.remove(type);
    }

    public void report(ReportData data) {
        if (data == null) {
            return;
        }
        ReportAgent agent = findAgent(data.getClass());
        if (agent == null) {
            Logger.w(TAG, "no agent for " + data.getClass().getName());
            return;
        }
        agent.report(data);
    }

    private synchronized ReportAgent findAgent(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            ReportAgent agent = agents.get(c);
            if (agent != null) {
                return agent;
            }
            for (Class<?> i : c.getInterfaces()) {
                agent = findAgent(i);
                if (agent != null) {
                    return agent;
                }
            }
        }
        return null;
    }
}
