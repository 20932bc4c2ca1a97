package com.tencent.component.utils.report;

/**
 * Sends one kind of ReportData on.
 */
public interface ReportAgent {
    void report(ReportData data);
}
