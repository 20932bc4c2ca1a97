package com.tencent.wns.data.protocol;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.util.WupTool;

/**
 * Command wns.login: signs the account in on the server with its B2 ticket (sent as the token).
 * Answered with WnsCode 0, or a ticket code (1903, 1906, 1910) when the ticket is not valid. The
 * answer may carry a new ticket (attribute b2, b2gt), which replaces the account's.
 */
public class B2LoginRequest extends Request {

    public B2LoginRequest(long uin) {
        super(uin);
        this.command = "wns.login";
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("uin", uin);
    }

    @Override
    protected Object parseResponse(QmfDownstream rsp) throws Exception {
        UniAttribute a = WupTool.decodeAttribute(rsp.BusiBuff);
        if (a != null) {
            B2Ticket b2 = AuthAnswer.b2Ticket(a, uin);
            if (b2 != null) {
                TicketDB.saveB2Ticket(uin, b2, true);
            }
        }
        return rsp;
    }
}
