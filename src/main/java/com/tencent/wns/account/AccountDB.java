package com.tencent.wns.account;

import com.tencent.wns.account.storage.DBManager;
import com.tencent.wns.data.AccountInfo;

/**
 * Accounts and A2 tickets the app saved after sign-in, by uid.
 */
public final class AccountDB {
    private AccountDB() {
    }

    public static DBManager getStorage() {
        return DBManager.getInstance();
    }

    public static long toUin(String uid) {
        return TicketDB.toUin(uid);
    }

    public static AccountInfo getAccountInfo(String uid) {
        return getStorage().getAccountInfo(uid);
    }

    public static void saveAccountInfo(String uid, AccountInfo info) {
        getStorage().saveAccountInfo(uid, info);
    }

    public static void deleteAccountInfo(String uid) {
        getStorage().deleteAccountInfo(uid);
    }
}
