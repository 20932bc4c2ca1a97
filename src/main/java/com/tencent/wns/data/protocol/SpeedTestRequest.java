package com.tencent.wns.data.protocol;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.WnsReportTestIpInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsSpeedTestIpInfo;
import com.tencent.wns.util.WupTool;

import java.util.ArrayList;

/**
 * Speed test commands. wns.speedtest.getip: body attribute apn (int); answer attribute "ips", a
 * list of WnsSpeedTestIpInfo (empty when there is nothing to measure); the listener gets the list.
 * wns.speedtest.report: body attribute "reports", a list of WnsReportTestIpInfo.
 */
public class SpeedTestRequest extends Request {
    private final byte[] body;
    private final boolean wantsList;

    private SpeedTestRequest(long uin, String command, byte[] body, boolean wantsList) {
        super(uin);
        this.command = command;
        this.body = body;
        this.wantsList = wantsList;
    }

    public static SpeedTestRequest getIpList(long uin, byte apn) {
        return new SpeedTestRequest(uin, "wns.speedtest.getip", WupTool.packAttribute("apn", (int) apn), true);
    }

    public static SpeedTestRequest report(long uin, ArrayList<WnsReportTestIpInfo> reports) {
        return new SpeedTestRequest(uin, "wns.speedtest.report", WupTool.packAttribute("reports", reports), false);
    }

    @Override
    protected byte[] getBusiData() {
        return body;
    }

    @Override
    protected Object parseResponse(QmfDownstream rsp) throws Exception {
        if (!wantsList) {
            return rsp;
        }
        ArrayList<WnsSpeedTestIpInfo> proto = new ArrayList<WnsSpeedTestIpInfo>();
        proto.add(new WnsSpeedTestIpInfo());
        UniAttribute a = WupTool.decodeAttribute(rsp.BusiBuff);
        ArrayList<WnsSpeedTestIpInfo> ips = a == null ? null : a.get("ips", proto);
        return ips != null ? ips : new ArrayList<WnsSpeedTestIpInfo>();
    }
}
