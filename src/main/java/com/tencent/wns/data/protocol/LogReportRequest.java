package com.tencent.wns.data.protocol;

/**
 * Command wns.logreport: a piece of an uploaded log (an encoded WnsCmdReportLog).
 */
public class LogReportRequest extends Request {
    private final byte[] report;

    public LogReportRequest(long uin, byte[] report, boolean compress, boolean tlv) {
        super(uin);
        this.report = report;
        this.compress = compress;
        this.tlv = tlv;
        this.command = "wns.logreport";
    }

    @Override
    protected byte[] getBusiData() {
        return report;
    }
}
