package com.tencent.wns.oauth;

import com.tencent.base.data.Convert;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.debug.WnsLog;

import java.util.HashMap;
import java.util.Map;

/**
 * An account signed in through OAuth (WeChat, QQ): its open id, the user id the server gave it,
 * its tokens and profile. toString() gives the saved form, fields split by '|' (texts hex-encoded
 * so they never hold a separator); clientFactory reads it back.
 */
public abstract class OAuthClient {
    private static final String TAG = "OAuthClient";
    private static final int FIELD_COUNT = 17;

    public String openId;
    public int loginType;
    public boolean isRegister;
    public UserInfoObj userInfo;
    public OAuthToken refToken;
    public OAuthToken accToken;
    protected UserId userId = new UserId();
    private final Map<String, Object> extras = new HashMap<String, Object>();

    public static OAuthClient clientFactory(String[] fields) {
        if (fields == null || fields.length < FIELD_COUNT) {
            return null;
        }
        try {
            OAuthClient c = new ConcreteOAuthClient();
            c.openId = text(fields[0]);
            c.userId = new UserId(text(fields[1]), Long.parseLong(fields[2]));
            c.loginType = Integer.parseInt(fields[3]);
            c.isRegister = Boolean.parseBoolean(fields[4]);
            c.refToken = token(fields[5], fields[6], fields[7]);
            c.accToken = token(fields[8], fields[9], fields[10]);
            if (fields[11].length() > 0 || fields[12].length() > 0) {
                c.userInfo = new UserInfoObj(text(fields[11]), text(fields[12]), text(fields[13]), text(fields[14]),
                        text(fields[15]), text(fields[16]), false);
            }
            return c.openId == null ? null : c;
        } catch (Exception e) {
            WnsLog.w(TAG, "bad saved client", e);
            return null;
        }
    }

    private static String text(String hex) {
        if (hex == null || hex.length() == 0) {
            return null;
        }
        try {
            return new String(Convert.hexStrToBytes(hex), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(String text) {
        if (text == null) {
            return "";
        }
        try {
            return Convert.bytesToHexStr(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    private static OAuthToken token(String hex, String create, String expire) {
        String t = text(hex);
        return t == null ? null : new OAuthToken(t, Long.parseLong(create), Long.parseLong(expire));
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUid() {
        return userId != null ? userId.uid : null;
    }

    public void setUid(String uid) {
        if (userId == null) {
            userId = new UserId();
        }
        userId.uid = uid;
    }

    public long getUin() {
        return userId != null ? userId.uin : 0;
    }

    public void setUin(long uin) {
        if (userId == null) {
            userId = new UserId();
        }
        userId.uin = uin;
    }

    public UserId getUserId() {
        return userId;
    }

    public void setUserId(UserId userId) {
        this.userId = userId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public OAuthToken getRefToken() {
        return refToken;
    }

    public void setRefToken(OAuthToken refToken) {
        this.refToken = refToken;
    }

    public OAuthToken getAccToken() {
        return accToken;
    }

    public void setAccToken(OAuthToken accToken) {
        this.accToken = accToken;
    }

    public Object getExtra(String key) {
        synchronized (extras) {
            return extras.get(key);
        }
    }

    public void putExtra(String key, Object value) {
        synchronized (extras) {
            extras.put(key, value);
        }
    }

    public String toSimpleString() {
        return getClass().getSimpleName() + "[openId=" + openId + ", uid=" + getUid() + ", uin=" + getUin()
                + ", type=" + loginType + ", register=" + isRegister + ", ref=" + refToken + ", acc=" + accToken + "]";
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(hex(openId)).append('|');
        b.append(hex(getUid())).append('|');
        b.append(getUin()).append('|');
        b.append(loginType).append('|');
        b.append(isRegister).append('|');
        appendToken(b, refToken);
        appendToken(b, accToken);
        UserInfoObj u = userInfo;
        b.append(hex(u == null ? null : u.getNickName())).append('|');
        b.append(hex(u == null ? null : u.getGender())).append('|');
        b.append(hex(u == null ? null : u.getLogo())).append('|');
        b.append(hex(u == null ? null : u.getCountry())).append('|');
        b.append(hex(u == null ? null : u.getProvince())).append('|');
        b.append(hex(u == null ? null : u.getCity()));
        return b.toString();
    }

    private static void appendToken(StringBuilder b, OAuthToken t) {
        b.append(hex(t == null ? null : t.token)).append('|');
        b.append(t == null ? 0 : t.createTime).append('|');
        b.append(t == null ? 0 : t.expireTime).append('|');
    }
}
