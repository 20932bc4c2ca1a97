package com.tencent.wns.data.protocol;

import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.util.WupTool;

/**
 * Command wns.nouin: opens a secret channel for an account that has no uin yet. Body: attribute
 * openid. Answer: attribute b2 and b2gt; the listener gets the B2Ticket.
 */
public class NoUinRequest extends Request {
    private final String openId;

    public NoUinRequest(String openId, long codeId) {
        super(codeId);
        this.openId = openId;
        this.command = "wns.nouin";
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("openid", openId, "codeId", uin);
    }

    @Override
    protected Object parseResponse(QmfDownstream rsp) throws Exception {
        B2Ticket b2 = AuthAnswer.b2Ticket(AuthAnswer.attribute(rsp), uin);
        if (b2 == null) {
            throw new Exception("answer without b2");
        }
        return b2;
    }
}
