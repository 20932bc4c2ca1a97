package com.tencent.wns.data.protocol;

import com.tencent.wns.util.WupTool;

/**
 * Command wns.logctrlrsp: acknowledges a log upload request pushed by the server.
 */
public class LogCtrlAckRequest extends Request {

    public LogCtrlAckRequest(long uin) {
        super(uin);
        this.command = "wns.logctrlrsp";
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("uin", uin);
    }
}
