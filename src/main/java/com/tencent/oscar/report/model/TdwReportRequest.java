/*
 * Network request under the command "TdwReport" whose payload bundles the report items and ad
 * entries; the caller picks the uin, and ClickEventWnsAgent passes its hashCode.
 */
package com.tencent.oscar.report.model;

import DALNELOR.stAdInfo;
import DALNELOR.stTdwReportReq;

import CALNEBEX.stTdwReportDataItem;

import com.tencent.oscar.utils.network.NetworkRequest;

import java.util.ArrayList;

public class TdwReportRequest extends NetworkRequest {
    public TdwReportRequest(long uin, ArrayList<stTdwReportDataItem> itemArrayList, ArrayList<stAdInfo> adInfoArrayList) {
        super(uin, "TdwReport");
        this.request = new stTdwReportReq(itemArrayList, adInfoArrayList);
    }
}
