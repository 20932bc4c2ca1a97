package com.tencent.component.utils.report.data;

import com.tencent.component.utils.report.ReportData;

/**
 * One record of a report, such as a click.
 */
public interface ReportRecord extends ReportData {
}
