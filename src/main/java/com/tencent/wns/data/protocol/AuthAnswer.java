package com.tencent.wns.data.protocol;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.util.WupTool;

/**
 * Reads the attribute body the server answers sign-in commands with.
 */
final class AuthAnswer {
    private AuthAnswer() {
    }

    static UniAttribute attribute(QmfDownstream rsp) throws Exception {
        UniAttribute a = WupTool.decodeAttribute(rsp.BusiBuff);
        if (a == null) {
            throw new Exception("no attribute body in answer of " + rsp.ServiceCmd);
        }
        return a;
    }

    static String string(UniAttribute a, String key) {
        Object v = a.get(key);
        return v == null ? null : String.valueOf(v);
    }

    static long number(UniAttribute a, String key, long def) {
        Object v = a.get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? def : Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static byte[] bytes(UniAttribute a, String key) {
        Object v = a.get(key);
        if (v instanceof byte[]) {
            return (byte[]) v;
        }
        return v == null ? null : String.valueOf(v).getBytes();
    }

    /**
     * The ticket in "b2" and "b2gt"; null when the answer has no "b2".
     */
    static B2Ticket b2Ticket(UniAttribute a, long uin) {
        byte[] b2 = bytes(a, "b2");
        if (b2 == null) {
            return null;
        }
        return new B2Ticket(uin, b2, bytes(a, "b2gt"));
    }
}
