/*
 * Report record pairing an optional data item with an optional ad entry; the constructor stamps
 * the item with time, app, device and account fields before keeping it.
 */
package com.tencent.oscar.report.model;

import DALNELOR.stAdInfo;

import CALNEBEX.stTdwReportDataItem;

import android.os.Build;

import com.tencent.component.utils.report.data.ReportRecord;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.AppInfoUtils;

import java.text.SimpleDateFormat;

public class ClickEventData implements ReportRecord {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public stAdInfo adInfo;
    public stTdwReportDataItem reportItem;

    public ClickEventData(stTdwReportDataItem reportItem, stAdInfo adInfo) {
        if (reportItem != null) {
            // cdate holds whole seconds: the millisecond clock is divided by 1000, dropping the
            // remainder.
            reportItem.cdate = System.currentTimeMillis() / 1000;
            reportItem.appVersion = AppInfoUtils.getVersionName(LifePlayApplication.get());
            reportItem.sdkVersion = Build.VERSION.SDK_INT + "";
            // Long.parseLong throws NumberFormatException when the active account ID is null or
            // non-numeric, so construction fails in that case.
            reportItem.uid = Long.parseLong(LifePlayApplication.getAccountManager().getActiveAccountId());
            reportItem.manufacturer = Build.BRAND;
            reportItem.model = Build.MODEL;
            reportItem.OS = Build.VERSION.RELEASE;
            reportItem.reachablily = com.tencent.oscar.utils.DeviceUtils.getNetworkType();
            reportItem.reportVersion = "1.1";
            this.reportItem = reportItem;
        }
        if (adInfo != null) {
            this.adInfo = adInfo;
        }
    }
}
