package com.tencent.wns.data.protocol;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.util.WupTool;

/**
 * Command wns.getuidanony: registers an anonymous device account. Body: attribute busiBuff
 * (bytes, optional). Answer: attribute anonyId, b2 and b2gt (bytes), busiBuff (bytes, optional).
 * The listener gets {busiBuff, anonyId, B2Ticket}.
 */
public class GetUidAnonyRequest extends Request {
    private final byte[] busiBuff;

    public GetUidAnonyRequest(long uin, byte[] busiBuff) {
        super(uin);
        this.busiBuff = busiBuff;
        this.command = "wns.getuidanony";
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("uin", uin, "busiBuff", busiBuff);
    }

    @Override
    protected Object parseResponse(QmfDownstream rsp) throws Exception {
        UniAttribute a = AuthAnswer.attribute(rsp);
        String anonyId = AuthAnswer.string(a, "anonyId");
        B2Ticket b2 = AuthAnswer.b2Ticket(a, uin);
        if (anonyId == null || b2 == null) {
            throw new Exception("answer without anonyId or b2");
        }
        b2.setLoginType(2);
        return new Object[]{AuthAnswer.bytes(a, "busiBuff"), anonyId, b2};
    }
}
