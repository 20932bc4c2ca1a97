package com.tencent.wns.data.protocol;

import com.tencent.wns.util.WupTool;

/**
 * Command wns.pushrsp: acknowledges the pushes received up to ptime. Body: attribute uin, ptime
 * (long), mark (bytes).
 */
public class PushResponseAck extends Request {

    /**
     * What an acknowledgement carries: the time of the newest push taken and the server's mark.
     */
    public static class PushRspData {
        public final long ptime;
        public final byte[] mark;

        public PushRspData(long ptime, byte[] mark) {
            this.ptime = ptime;
            this.mark = mark;
        }
    }

    private final PushRspData data;

    public PushResponseAck(long uin, PushRspData data) {
        super(uin);
        this.data = data;
        this.command = "wns.pushrsp";
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("uin", uin, "ptime", data == null ? 0L : data.ptime,
                "mark", data == null || data.mark == null ? new byte[0] : data.mark);
    }
}
