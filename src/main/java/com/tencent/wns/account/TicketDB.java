package com.tencent.wns.account;

import android.provider.Settings;

import com.tencent.base.Global;
import com.tencent.wns.account.storage.DBManager;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.oauth.OAuthToken;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Tickets of the WNS service: B2 tickets by uin (kept in memory and in the account database) and
 * A2 tickets by account.
 */
public final class TicketDB {
    private static final String TAG = "TicketDB";
    private static final ConcurrentHashMap<Long, B2Ticket> B2_CACHE = new ConcurrentHashMap<Long, B2Ticket>();

    private TicketDB() {
    }

    public static DBManager getStorage() {
        return DBManager.getInstance();
    }

    /**
     * The uin of an account name: the name itself when it is a number, else the uin of the OAuth
     * account with that open id, else 0.
     */
    public static long toUin(String nameAccount) {
        if (nameAccount == null) {
            return 0;
        }
        try {
            return Long.parseLong(nameAccount);
        } catch (NumberFormatException e) {
            long uin = AuthManager.getInstance().getUin(nameAccount);
            return uin > 0 ? uin : 0;
        }
    }

    public static B2Ticket getB2Ticket(long uin) {
        B2Ticket t = B2_CACHE.get(uin);
        if (t == null && Global.getContext() != null) {
            try {
                t = getStorage().getB2Ticket(uin);
            } catch (Exception e) {
                WnsLog.e(TAG, "read b2 of " + uin + " failed", e);
            }
            if (t != null) {
                B2_CACHE.put(uin, t);
            }
        }
        return t;
    }

    public static B2Ticket getLocalB2Ticket(long uin) {
        return getB2Ticket(uin);
    }

    public static void saveB2Ticket(long uin, B2Ticket ticket) {
        if (ticket == null) {
            WnsLog.w(TAG, "no b2 ticket to save for " + uin);
            return;
        }
        ticket.setUin(uin);
        B2_CACHE.put(uin, ticket);
        try {
            getStorage().saveB2Ticket(uin, ticket);
        } catch (Exception e) {
            WnsLog.e(TAG, "save b2 of " + uin + " failed", e);
        }
    }

    /**
     * Saves the ticket under uin; with keepLoginType the login type already stored for the uin
     * stays.
     */
    public static void saveB2Ticket(long uin, B2Ticket ticket, boolean keepLoginType) {
        if (ticket != null && keepLoginType) {
            B2Ticket old = getB2Ticket(uin);
            if (old != null) {
                ticket.setLoginType(old.getLoginType());
            }
        }
        saveB2Ticket(uin, ticket);
    }

    public static void saveB2Ticket(long uin, B2Ticket ticket, int loginType) {
        if (ticket != null) {
            ticket.setLoginType(loginType);
        }
        saveB2Ticket(uin, ticket);
    }

    public static void removeB2Ticket(long uin) {
        B2_CACHE.remove(uin);
        try {
            getStorage().deleteB2Ticket(uin);
        } catch (Exception e) {
            WnsLog.e(TAG, "remove b2 of " + uin + " failed", e);
        }
    }

    /**
     * Whether the account has a B2 ticket to sign in with.
     */
    public static boolean checkB2Ticket(String nameAccount, long uin) {
        B2Ticket t = getB2Ticket(uin);
        return t != null && t.getB2() != null && t.getB2().length > 0;
    }

    /**
     * The account's A2 ticket; an OAuth account without one has its access token as A2.
     */
    public static A2Ticket getLocalA2Ticket(String account) {
        A2Ticket a2 = null;
        try {
            a2 = getStorage().getA2Ticket(account);
        } catch (Exception e) {
            WnsLog.e(TAG, "read a2 of " + account + " failed", e);
        }
        if (a2 == null && account != null) {
            OAuthToken token = AuthManager.getInstance().getAccessToken(account);
            if (token != null && token.token != null) {
                a2 = new A2Ticket(token.token.getBytes(), null, null, null);
                a2.setCreateTime(token.createTime);
            }
        }
        return a2;
    }

    public static void saveA2Ticket(String account, A2Ticket ticket) {
        getStorage().updateA2Ticket(account, ticket);
    }

    public static boolean isVKeyAvaliable(String nameAccount) {
        A2Ticket t = getLocalA2Ticket(nameAccount);
        return t != null && t.getVKey() != null && t.getVKey().length > 0;
    }

    /**
     * An id of this device for the account: the android id, or the uin when there is none.
     */
    public static byte[] getDeviceUID(long uin) {
        String id = null;
        try {
            id = Settings.Secure.getString(Global.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            WnsLog.w(TAG, "no android id", e);
        }
        if (id == null || id.length() == 0) {
            id = String.valueOf(uin);
        }
        return id.getBytes();
    }
}
