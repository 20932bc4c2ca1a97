/*
 * Keeps the OAuth clients known to this process in one static map, persists them encrypted in
 * Option storage, and routes each auth call to the helper for its login type. One client may be
 * stored under several keys, because lookups by openid, uid or uin string cache the match under
 * the key that found it. Reads and writes of the map synchronize on the map itself, and mutations
 * that must survive a restart end with saveClients. The constructor reloads the saved clients, so
 * the map is filled when the class is initialized.
 */
package com.tencent.wns.auth;

import android.provider.Settings;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.oauth.OAuthClient;
import com.tencent.wns.oauth.OAuthToken;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.util.crypt.TeaCryptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AuthManager {
    public static final String CLIENTS_KEY = "AuthManager.CLIENTS";
    public static final String TAG = "AuthManager";
    private static AuthManager instance;
    /**
     * Keyed by whatever string found the client, so the same value may appear under several keys;
     * guarded by synchronizing on the map.
     */
    private static final Map<String, OAuthClient> clients;

    static {
        // The map must exist before the instance, because the constructor fills it.
        clients = new HashMap();
        instance = new AuthManager();
    }

    private AuthManager() {
        recoveryClients();
    }

    public static AuthManager getInstance() {
        return instance;
    }

    /**
     * Reverses saveClients: hex string, then TEA-decrypt with the device key, then split entries
     * on ';' and fields on '|'. Entries that clientFactory rejects are logged as NULL and skipped.
     * Restored clients are keyed by uid.
     */
    private void recoveryClients() {
        String content = Option.getString(CLIENTS_KEY, "");
        // Empty when nothing was saved, or after saveClients ran on an empty map.
        if (content.length() <= 0) {
            WnsLog.i(TAG, "recoveryClients count= 0");
            return;
        }
        byte[] origin = new TeaCryptor(getSaveKey()).decrypt(Convert.hexStrToBytes(content));
        if (origin == null) {
            WnsLog.w(TAG, "recoveryClients decrypt failed");
            return;
        }
        content = new String(origin);
        if (content.length() > 0) {
            String[] oAuthStrArr = content.split(";");
            synchronized (clients) {
                for (String oAuthStr : oAuthStrArr) {
                    if (oAuthStr.length() > 0) {
                        OAuthClient client = OAuthClient.clientFactory(oAuthStr.split("\\|"));
                        String toString = "NULL";
                        if (client != null) {
                            clients.put(client.getUid(), client);
                            toString = client.toSimpleString();
                        }
                        WnsLog.i(TAG, "recoveryClients client= " + toString);
                    }
                }
                WnsLog.i(TAG, "recoveryClients count= " + clients.size());
            }
        }
    }

    /**
     * Key bytes come from the device's android_id; returns null when that is missing or the lookup
     * throws.
     */
    private byte[] getSaveKey() {
        byte[] bArr = null;
        try {
            String id = Settings.Secure.getString(Global.getContext().getContentResolver(), "android_id");
            if (id != null) {
                bArr = id.getBytes();
            }
        } catch (Exception ex) {
            WnsLog.w(TAG, "getSaveKey failed,do something", ex);
        }
        return bArr;
    }

    /**
     * Callers may already hold the lock; Java monitors are reentrant, so taking it again is
     * harmless. Each map value is written, so a client stored under two keys is written twice, and
     * on reload the uid key keeps one. An empty map or failed encryption removes the saved entry
     * rather than leaving old data in place.
     */
    private void saveClients() {
        StringBuilder builder = new StringBuilder();
        synchronized (clients) {
            for (OAuthClient client : clients.values()) {
                builder.append(client.toString()).append(";");
            }
            if (builder.length() == 0) {
                Option.remove(CLIENTS_KEY).commit();
            } else {
                byte[] encryptedData = new TeaCryptor(getSaveKey()).encrypt(builder.toString().getBytes());
                if (encryptedData != null) {
                    Option.putString(CLIENTS_KEY, Convert.bytesToHexStr(encryptedData)).commit();
                } else {
                    Option.remove(CLIENTS_KEY).commit();
                    WnsLog.w(TAG, "saveClients encrypt failed");
                }
            }
            WnsLog.i(TAG, "saveClients client size=" + clients.size() + ", save str len=" + builder.length());
        }
    }

    /**
     * Login types 0, 1, 2, 3, 4, 7 and 8 each go to one helper; any other type returns -1 without
     * calling back. Type 0 also sets the global domain before delegating.
     */
    public int auth(RemoteData.AuthArgs authArgs, IRemoteCallback callback) {
        switch (authArgs.getLoginType()) {
            case 0:
                WnsGlobal.setDomain(authArgs.getDomain());
                return WnsAuthHelper.getInstance().auth(authArgs, callback);
            case 1:
                return WeChatOAuthHelper.getInstance().auth(authArgs, callback);
            case 2:
                return AnonyAuthHelper.getInstance().auth(authArgs, callback);
            case 3:
                return QQOAuthHelper.getInstance().auth(authArgs, callback);
            case 4:
                return QQAuthHelper.getInstance().auth(authArgs, callback);
            case 7:
            case 8:
                return TinyQQAuthHelper.getInstance().auth(authArgs, callback);
            default:
                return -1;
        }
    }

    public void clear() {
        synchronized (clients) {
            clients.clear();
            saveClients();
        }
    }

    /**
     * Removes the direct key, then every entry whose client matches openId as its openid, uid or
     * uin string, so that client's alias keys go too. The iterator's remove allows deleting while
     * iterating. A null or empty id does nothing.
     */
    public void remove(String openId) {
        if (!(openId == null || openId.length() == 0)) {
            synchronized (clients) {
                clients.remove(openId);
                Iterator<Map.Entry<String, OAuthClient>> it = clients.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, OAuthClient> entry = it.next();
                    OAuthClient client = entry.getValue();
                    if (openId.equals(client.getOpenId()) || openId.equals(client.getUid())
                            || openId.equals(String.valueOf(client.getUin()))) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Clears every alias of both the new key and the client's own ids before storing, so an older
     * record for the same account cannot stay behind under another key; then persists.
     */
    public void addClient(String openId, OAuthClient client) {
        synchronized (clients) {
            remove(openId);
            remove(client);
            clients.put(openId, client);
            WnsLog.i(TAG, "saveClients client=" + client.toSimpleString());
            saveClients();
        }
    }

    /**
     * Removes all keys that match the client by uin string, openid or uid.
     */
    private void remove(OAuthClient client) {
        if (client != null) {
            remove(String.valueOf(client.getUin()));
            remove(client.getOpenId());
            remove(client.getUid());
        }
    }

    /**
     * Moves a client to a new user id. The B2 ticket is read under the original uin before
     * anything changes. After the client is re-keyed by its new uid, the ticket is copied to the
     * new uin. An unknown openid or an unchanged uin leaves everything as it is.
     */
    public void setUid(String openid, UserId uid) {
        if (uid != null) {
            synchronized (clients) {
                OAuthClient client = getClient(openid);
                if (client == null) {
                    return;
                }
                long origoUin = client.getUin();
                if (origoUin == uid.uin) {
                    WnsLog.i(TAG, "same uid,nothing changed");
                    return;
                }
                B2Ticket ticket = TicketDB.getLocalB2Ticket(origoUin);
                WnsLog.i(TAG, "setUid nameAccount=" + openid + ", uid=" + uid + ", oriUin=" + origoUin + ", oriB2=" + ticket);
                // Drops the old alias keys, which would otherwise still point at the client under
                // its former uin.
                remove(client);
                client.setUserId(uid);
                WnsLog.i(TAG, "saveClients client=" + client.toSimpleString());
                clients.put(client.getUid(), client);
                saveClients();
                if (ticket != null) {
                    TicketDB.saveB2Ticket(uid.uin, ticket, true);
                }
            }
        }
    }

    /**
     * -1 signals an unknown id.
     */
    public long getUin(String openId) {
        OAuthClient client = getClient(openId);
        return client != null ? client.getUin() : -1;
    }

    public String getUid(String openId) {
        OAuthClient client = getClient(openId);
        return client != null ? client.getUid() : null;
    }

    public UserId getUserId(String openId) {
        OAuthClient client = getClient(openId);
        return client != null ? client.getUserId() : null;
    }

    /**
     * The literal id "999" is answered as type 2 without a lookup; unknown ids give 0.
     */
    public int getLoginType(String openId) {
        if ("999".equals(openId)) {
            return 2;
        }
        OAuthClient client = getClient(openId);
        return client != null ? client.getLoginType() : 0;
    }

    public String getNameAccount(long uin) {
        OAuthClient client = getClient(String.valueOf(uin));
        return client != null ? client.getOpenId() : null;
    }

    public String getNameAccount(String openId) {
        OAuthClient client = getClient(openId);
        return client != null ? client.getOpenId() : null;
    }

    public OAuthToken getRefreshToken(String openId) {
        OAuthClient client = getClient(openId);
        return client != null ? client.getRefToken() : null;
    }

    public OAuthToken getAccessToken(String openId) {
        OAuthClient client = getClient(openId);
        return client != null ? client.getAccToken() : null;
    }

    /**
     * Only an already known client is updated, and the change is persisted at once.
     */
    public void setAccessToken(String openId, OAuthToken accToken) {
        synchronized (clients) {
            OAuthClient client = getClient(openId);
            if (client != null) {
                client.setAccToken(accToken);
                saveClients();
            }
        }
    }

    /**
     * A null token gives false. For types 1 and 3 the TTL comes from config; every other type uses
     * 0. A positive TTL is checked with isExpired(realTtl), while a TTL of 0 leaves the decision
     * to the token's own isExpired. For example, TTL 0 with an unexpired token yields true. A
     * configured TTL whose check fails yields false even if the token's own expiry has not passed.
     */
    public boolean isRefTokenAvailable(String openId) {
        boolean z = true;
        OAuthToken refToken = getRefreshToken(openId);
        if (refToken != null) {
            long realTtl = 0;
            switch (getInstance().getLoginType(openId)) {
                case 1:
                    realTtl = ConfigManager.getInstance().getSetting().getLong("StateExpireTimeWechat", 0L);
                    break;
                case 3:
                    realTtl = ConfigManager.getInstance().getSetting().getLong("StateExpireTimeQQ", 0L);
                    break;
            }
            if (realTtl > 0 && !refToken.isExpired(realTtl)) {
                WnsLog.i(TAG, "token valid with server realTtl=" + realTtl);
                return z;
            } else if (realTtl != 0 || refToken.isExpired()) {
                WnsLog.w(TAG, "token expired time=" + realTtl);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A null openId returns null before any lookup; otherwise it acts like the one-argument form.
     */
    public AccountInfo getAccountInfo(String openId, int loginType) {
        if (openId == null) {
            return null;
        }
        return client2Account(getClient(openId));
    }

    public AccountInfo getAccountInfo(String openId) {
        return client2Account(getClient(openId));
    }

    /**
     * Returns null for an unknown client. The first gender literal maps to 1, the second to 0, and
     * any other or missing value to -1. The login time is the moment of conversion.
     */
    private AccountInfo client2Account(OAuthClient client) {
        AccountInfo info = new AccountInfo();
        if (client != null) {
            info.setNameAccount(client.getOpenId());
            info.setOpenId(client.getOpenId());
            info.setUin(client.getUin());
            info.setUserId(client.getUserId());
            info.setLoginTime(System.currentTimeMillis());
            info.setLocalLoginType(client.loginType);
            info.setRegister(client.isRegister);
            UserInfoObj user = client.userInfo;
            if (user != null) {
                info.setNickName(user.getNickName());
                info.setCity(user.getCity());
                info.setClosed(user.isClosed());
                info.setCountry(user.getCountry());
                String gender = user.getGender();
                if (gender != null) {
                    if (gender.equals("男")) {
                        info.setGender(1);
                    } else if (gender.equals("女")) {
                        info.setGender(0);
                    } else {
                        info.setGender(-1);
                    }
                } else {
                    info.setGender(-1);
                }
                info.setLogo(user.getLogo());
                info.setProvince(user.getProvince());
            }
        } else {
            info = null;
        }
        return info;
    }

    public UserInfoObj getUserInfo(String openid) {
        OAuthClient client = getClient(openid);
        return client == null ? null : client.userInfo;
    }

    /**
     * Tries the exact key first, then scans for a client whose openid, uin string or uid equals
     * the argument. A hit from the scan is cached under the argument, so the next lookup is
     * direct; this is how one client ends up under several keys.
     */
    private OAuthClient getClient(String openOrUid) {
        if (openOrUid == null) {
            return null;
        }
        OAuthClient client;
        synchronized (clients) {
            client = clients.get(openOrUid);
            if (client == null) {
                for (Map.Entry<String, OAuthClient> entry : clients.entrySet()) {
                    OAuthClient existClient = entry.getValue();
                    if (existClient.getOpenId().equals(openOrUid) || openOrUid.equals(String.valueOf(existClient.getUin())) || openOrUid.equals(existClient.getUid())) {
                        client = existClient;
                        break;
                    }
                }
                if (client != null) {
                    clients.put(openOrUid, client);
                }
            }
        }
        return client;
    }
}
