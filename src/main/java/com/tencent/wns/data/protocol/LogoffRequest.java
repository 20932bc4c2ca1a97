package com.tencent.wns.data.protocol;

import com.tencent.wns.util.WupTool;

/**
 * Command wns.logoff: tells the server the account signs out. Answered with WnsCode 0.
 */
public class LogoffRequest extends Request {

    public LogoffRequest(long uin) {
        super(uin);
        this.command = "wns.logoff";
        this.timeout = 10 * 1000;
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("uin", uin);
    }
}
