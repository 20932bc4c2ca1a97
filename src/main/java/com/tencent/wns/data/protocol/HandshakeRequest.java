package com.tencent.wns.data.protocol;

import com.tencent.wns.util.WupTool;

/**
 * Command wns.handshake: the first request of a new session; the server answers WnsCode 0 (an
 * empty body, or an attribute "clientIp").
 */
public class HandshakeRequest extends Request {

    public HandshakeRequest(long uin) {
        super(uin);
        this.command = "wns.handshake";
        this.timeout = 20 * 1000;
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("uin", uin, "qua", getQUA(), "appid", getAppID());
    }
}
