package com.tencent.wns.data.protocol;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.oauth.ConcreteOAuthClient;
import com.tencent.wns.util.WupTool;

/**
 * Command wns.getuid: signs an OAuth account (WeChat code, QQ open id) in and asks for its user
 * id. Body: attribute busiId (int), openid, codeId (long), loginType (int), busiBuff (bytes,
 * optional). Answer: attribute uid (text of a number), uin (long), openid, register (int 1 for a
 * new account), b2 and b2gt (bytes), token and expireIn (s) for the access token, busiCode (int),
 * busiBuff (bytes, optional), nickname, gender, logo, country, province, city.
 */
public class GetUidByBusiIdRequest extends Request {
    private final int busiId;
    private final String openId;
    private final int loginType;
    private final byte[] busiBuff;

    public GetUidByBusiIdRequest(int busiId, String openId, long codeId, int loginType, byte[] busiBuff) {
        super(codeId);
        this.busiId = busiId;
        this.openId = openId;
        this.loginType = loginType;
        this.busiBuff = busiBuff;
        this.command = "wns.getuid";
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("busiId", busiId, "openid", openId, "codeId", uin, "loginType", loginType,
                "busiBuff", busiBuff);
    }

    @Override
    protected Object parseResponse(QmfDownstream rsp) throws Exception {
        UniAttribute a = AuthAnswer.attribute(rsp);
        ConcreteOAuthClient c = new ConcreteOAuthClient();
        String uid = AuthAnswer.string(a, "uid");
        long uin = AuthAnswer.number(a, "uin", 0);
        if (uid == null) {
            throw new Exception("answer without uid");
        }
        String oid = AuthAnswer.string(a, "openid");
        c.setOpenId(oid != null ? oid : openId);
        c.setUserId(new UserId(uid, uin != 0 ? uin : Long.parseLong(uid)));
        c.setLoginType(loginType);
        c.isRegister = AuthAnswer.number(a, "register", 0) == 1;
        String token = AuthAnswer.string(a, "token");
        if (token != null) {
            c.setAccToken(new com.tencent.wns.oauth.OAuthToken(token, AuthAnswer.number(a, "expireIn", 7200) * 1000L));
        }
        String nick = AuthAnswer.string(a, "nickname");
        if (nick != null) {
            c.userInfo = new UserInfoObj(nick, AuthAnswer.string(a, "gender"), AuthAnswer.string(a, "logo"),
                    AuthAnswer.string(a, "country"), AuthAnswer.string(a, "province"), AuthAnswer.string(a, "city"), false);
        }
        B2Ticket b2 = AuthAnswer.b2Ticket(a, c.getUin());
        if (b2 == null) {
            throw new Exception("answer without b2 ticket");
        }
        b2.setLoginType(loginType);
        c.putExtra("b2ticket", b2);
        c.putExtra("extraBusiCode", AuthAnswer.number(a, "busiCode", 0));
        c.putExtra("extraBusiBuff", AuthAnswer.bytes(a, "busiBuff"));
        return c;
    }
}
