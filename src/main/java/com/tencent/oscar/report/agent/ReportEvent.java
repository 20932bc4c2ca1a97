/*
 * Pooled holder pairing click data with its number of send attempts.
 */
package com.tencent.oscar.report.agent;

import com.tencent.oscar.report.model.ClickEventData;

final class ReportEvent {
    public ClickEventData data;
    public int retryCount;
}
