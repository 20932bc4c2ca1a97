/*
 * Registers one ClickEventWnsAgent as the report agent for ClickEventData records; no other agent
 * is registered here.
 */
package com.tencent.oscar.report;

import com.tencent.component.utils.report.ReportAgentRegistry;
import com.tencent.oscar.report.agent.ClickEventWnsAgent;
import com.tencent.oscar.report.model.ClickEventData;

public class ReportRegistry extends ReportAgentRegistry {
    public ReportRegistry() {
        registerAgent(ClickEventData.class, new ClickEventWnsAgent());
    }
}
