package com.tencent.component.utils.report;

/**
 * Something to report; ReportAgentRegistry finds its agent by its class.
 */
public interface ReportData {
}
