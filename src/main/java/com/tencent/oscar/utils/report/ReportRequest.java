/*
 * Turns a batch of report records into the server's report request. Each record fills a string
 * map, which is wrapped as one data item. The items are sent under the given method name with the
 * "DCReport" command.
 */
package com.tencent.oscar.utils.report;

import DALNELOR.stDCReportReq;

import CALNEBEX.stMetaReportDataItem;

import com.tencent.oscar.utils.network.NetworkRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 打点上报请求
 */
public class ReportRequest extends NetworkRequest {
    /**
     * 构造器
     *
     * @param reqId    请求id
     * @param infoList 打点数据
     */
    public ReportRequest(long reqId, String method, final List<ReportInfo> infoList) {
        // reqId comes from DataReporter's hashCode, and "DCReport" is the command name passed to
        // the network layer.
        super(reqId, "DCReport");
        ArrayList<stMetaReportDataItem> dataRecords = new ArrayList<>();
        for (ReportInfo item : infoList) {
            HashMap<String, String> valueMap = new HashMap<>();
            // The record decides which keys go into its map. An empty list produces a request with
            // no items.
            item.fillMap(valueMap);
            stMetaReportDataItem dataItem = new stMetaReportDataItem(valueMap);
            dataRecords.add(dataItem);
        }
        this.request = new stDCReportReq(method, dataRecords);
    }

}
