package com.tencent.wns.data.protocol;

import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetTokenRsp;
import com.tencent.wns.util.WupTool;

/**
 * Command wns.gettoken: renews the access token of an OAuth account. Body: attribute uin. Answer:
 * a JCE-encoded WnsCmdGetTokenRsp whose first token (type 0xC1) is the new access token with its
 * lifetime in s; the listener gets the WnsCmdGetTokenRsp.
 */
public class GetTokenRequest extends Request {

    public GetTokenRequest(long uin) {
        super(uin);
        this.command = "wns.gettoken";
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("uin", uin);
    }

    @Override
    protected Object parseResponse(QmfDownstream rsp) throws Exception {
        WnsCmdGetTokenRsp tokenRsp = WupTool.decodeWup(WnsCmdGetTokenRsp.class, rsp.BusiBuff);
        if (tokenRsp == null || tokenRsp.tokens == null || tokenRsp.tokens.isEmpty()) {
            throw new Exception("answer without token");
        }
        return tokenRsp;
    }
}
