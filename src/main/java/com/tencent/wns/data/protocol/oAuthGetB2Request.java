package com.tencent.wns.data.protocol;

import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.util.WupTool;

/**
 * Command wns.getb2: asks for a new B2 ticket of a signed-in OAuth account. Body: attribute uin.
 * Answer: attribute b2 and b2gt; the listener gets the B2Ticket.
 */
public class oAuthGetB2Request extends Request {
    public oAuthGetB2Request(long uin) {
        super(uin);
        this.command = "wns.getb2";
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("uin", uin);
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
