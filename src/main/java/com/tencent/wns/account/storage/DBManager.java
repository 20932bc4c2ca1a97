package com.tencent.wns.account.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.base.Global;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.PushData;
import com.tencent.wns.data.UserId;
import com.tencent.wns.debug.WnsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The WNS account database: B2 tickets (LoginInfo, keyed by uin), A2 tickets (A2Tickets, keyed by
 * account), accounts (UserInfo, keyed by uid) and cached pushes (push_data). Every value goes in
 * as a parameter.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String TAG = "DBManager";
    private static final String DB_NAME = "wns_account.db";
    private static final int DB_VERSION = 1;
    private static DBManager instance;

    public static synchronized DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager(Global.getContext());
        }
        return instance;
    }

    private DBManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBColumns.TABLE_LOGININFO + " ("
                + DBColumns.ID + " " + DBColumns.ID_TYPE + " PRIMARY KEY AUTOINCREMENT, "
                + DBColumns.LoginInfo.ACCOUNT + " " + DBColumns.LoginInfo.ACCOUNT_TYPE + " UNIQUE, "
                + DBColumns.LoginInfo.B2_KEY + " " + DBColumns.LoginInfo.B2_KEY_TYPE + ", "
                + DBColumns.LoginInfo.GTKEY_B2 + " " + DBColumns.LoginInfo.GTKEY_B2_TYPE + ", "
                + DBColumns.LoginInfo.UID + " " + DBColumns.LoginInfo.UID_TYPE + ", "
                + DBColumns.LoginInfo.LOGIN_TYPE + " " + DBColumns.LoginInfo.LOGIN_TYPE_TYPE + ", "
                + DBColumns.LoginInfo.VER + " " + DBColumns.LoginInfo.VER_TYPE + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBColumns.TABLE_A2TICKETS + " ("
                + DBColumns.ID + " " + DBColumns.ID_TYPE + " PRIMARY KEY AUTOINCREMENT, "
                + DBColumns.A2Info.ACCOUNT + " TEXT UNIQUE, "
                + DBColumns.A2Info.A2_KEY + " BLOB, "
                + DBColumns.A2Info.S_KEY + " BLOB, "
                + DBColumns.A2Info.V_KEY + " BLOB, "
                + DBColumns.A2Info.OPEN_KEY + " BLOB, "
                + DBColumns.A2Info.VER + " INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBColumns.TABLE_USERINFO + " ("
                + DBColumns.ID + " " + DBColumns.ID_TYPE + " PRIMARY KEY AUTOINCREMENT, "
                + DBColumns.UserInfo.UID + " TEXT UNIQUE, "
                + DBColumns.UserInfo.ACCOUNT + " TEXT, "
                + DBColumns.UserInfo.UIN + " INTEGER, "
                + DBColumns.UserInfo.OPEN_ID + " TEXT, "
                + DBColumns.UserInfo.LOGINTYPE + " INTEGER, "
                + DBColumns.UserInfo.LOCAL_LOGINTYPE + " INTEGER, "
                + DBColumns.UserInfo.LOGINTIME + " INTEGER, "
                + DBColumns.UserInfo.REGISTER + " INTEGER, "
                + DBColumns.UserInfo.NICKNAME + " TEXT, "
                + DBColumns.UserInfo.GENDER + " INTEGER, "
                + DBColumns.UserInfo.AGE + " INTEGER, "
                + DBColumns.UserInfo.FACEID + " INTEGER, "
                + DBColumns.UserInfo.LOGO + " TEXT, "
                + DBColumns.UserInfo.COUNTRY + " TEXT, "
                + DBColumns.UserInfo.PROVINCE + " TEXT, "
                + DBColumns.UserInfo.CITY + " TEXT, "
                + DBColumns.UserInfo.CLOSED + " INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBColumns.TABLE_PUSH_DATA + " ("
                + DBColumns.ID + " " + DBColumns.ID_TYPE + " PRIMARY KEY AUTOINCREMENT, "
                + DBColumns.PushDataTable.UIN + " " + DBColumns.PushDataTable.UIN_TYPE + ", "
                + DBColumns.PushDataTable.SRC + " " + DBColumns.PushDataTable.SRC_TYPE + ", "
                + DBColumns.PushDataTable.TIME + " " + DBColumns.PushDataTable.TIME_TYPE + ", "
                + DBColumns.PushDataTable.DATA + " " + DBColumns.PushDataTable.DATA_TYPE + ", "
                + DBColumns.PushDataTable.ADD_TIME + " " + DBColumns.PushDataTable.ADD_TIME_TYPE + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    // ---------------------------------------------------------------- B2 tickets

    public synchronized void saveB2Ticket(long uin, B2Ticket ticket) {
        ContentValues v = new ContentValues();
        v.put(DBColumns.LoginInfo.ACCOUNT, String.valueOf(uin));
        v.put(DBColumns.LoginInfo.B2_KEY, ticket.getB2());
        v.put(DBColumns.LoginInfo.GTKEY_B2, ticket.getB2Gt());
        v.put(DBColumns.LoginInfo.LOGIN_TYPE, ticket.getLoginType());
        v.put(DBColumns.LoginInfo.VER, ticket.getCreateTime());
        getWritableDatabase().insertWithOnConflict(DBColumns.TABLE_LOGININFO, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized B2Ticket getB2Ticket(long uin) {
        Cursor c = getReadableDatabase().query(DBColumns.TABLE_LOGININFO,
                new String[]{DBColumns.LoginInfo.B2_KEY, DBColumns.LoginInfo.GTKEY_B2, DBColumns.LoginInfo.LOGIN_TYPE,
                        DBColumns.LoginInfo.VER},
                DBColumns.LoginInfo.ACCOUNT + "=?", new String[]{String.valueOf(uin)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                B2Ticket t = new B2Ticket(uin, c.getBlob(0), c.getBlob(1));
                t.setLoginType(c.getInt(2));
                t.setCreateTime(c.getLong(3));
                return t;
            }
            return null;
        } finally {
            c.close();
        }
    }

    public synchronized void deleteB2Ticket(long uin) {
        getWritableDatabase().delete(DBColumns.TABLE_LOGININFO, DBColumns.LoginInfo.ACCOUNT + "=?",
                new String[]{String.valueOf(uin)});
    }

    // ---------------------------------------------------------------- A2 tickets

    public synchronized void updateA2Ticket(String account, A2Ticket ticket) {
        if (account == null) {
            return;
        }
        if (ticket == null) {
            deleteA2Ticket(account);
            return;
        }
        ContentValues v = new ContentValues();
        v.put(DBColumns.A2Info.ACCOUNT, account);
        v.put(DBColumns.A2Info.A2_KEY, ticket.getA2());
        v.put(DBColumns.A2Info.OPEN_KEY, ticket.getA2Key());
        v.put(DBColumns.A2Info.S_KEY, ticket.getSKey());
        v.put(DBColumns.A2Info.V_KEY, ticket.getVKey());
        v.put(DBColumns.A2Info.VER, ticket.getCreateTime());
        getWritableDatabase().insertWithOnConflict(DBColumns.TABLE_A2TICKETS, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized A2Ticket getA2Ticket(String account) {
        if (account == null) {
            return null;
        }
        Cursor c = getReadableDatabase().query(DBColumns.TABLE_A2TICKETS,
                new String[]{DBColumns.A2Info.A2_KEY, DBColumns.A2Info.OPEN_KEY, DBColumns.A2Info.S_KEY,
                        DBColumns.A2Info.V_KEY, DBColumns.A2Info.VER},
                DBColumns.A2Info.ACCOUNT + "=?", new String[]{account}, null, null, null);
        try {
            if (c.moveToFirst()) {
                A2Ticket t = new A2Ticket(c.getBlob(0), c.getBlob(1), c.getBlob(2), c.getBlob(3));
                t.setCreateTime(c.getLong(4));
                return t;
            }
            return null;
        } finally {
            c.close();
        }
    }

    public synchronized void deleteA2Ticket(String account) {
        if (account != null) {
            getWritableDatabase().delete(DBColumns.TABLE_A2TICKETS, DBColumns.A2Info.ACCOUNT + "=?", new String[]{account});
        }
    }

    // ---------------------------------------------------------------- accounts

    public synchronized void saveAccountInfo(String uid, AccountInfo info) {
        if (uid == null || info == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put(DBColumns.UserInfo.UID, uid);
        v.put(DBColumns.UserInfo.ACCOUNT, info.getNameAccount());
        v.put(DBColumns.UserInfo.UIN, info.getUin());
        v.put(DBColumns.UserInfo.OPEN_ID, info.getOpenId());
        v.put(DBColumns.UserInfo.LOGINTYPE, info.getLoginType());
        v.put(DBColumns.UserInfo.LOCAL_LOGINTYPE, info.getLocalLoginType());
        v.put(DBColumns.UserInfo.LOGINTIME, info.getLoginTime());
        v.put(DBColumns.UserInfo.REGISTER, info.isRegister() ? 1 : 0);
        v.put(DBColumns.UserInfo.NICKNAME, info.getNickName());
        v.put(DBColumns.UserInfo.GENDER, info.getGender());
        v.put(DBColumns.UserInfo.AGE, info.getAge());
        v.put(DBColumns.UserInfo.FACEID, info.getFaceId());
        v.put(DBColumns.UserInfo.LOGO, info.getLogo());
        v.put(DBColumns.UserInfo.COUNTRY, info.getCountry());
        v.put(DBColumns.UserInfo.PROVINCE, info.getProvince());
        v.put(DBColumns.UserInfo.CITY, info.getCity());
        v.put(DBColumns.UserInfo.CLOSED, info.isClosed() ? 1 : 0);
        getWritableDatabase().insertWithOnConflict(DBColumns.TABLE_USERINFO, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized AccountInfo getAccountInfo(String uid) {
        if (uid == null) {
            return null;
        }
        List<AccountInfo> list = queryAccounts(DBColumns.UserInfo.UID + "=?", new String[]{uid});
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized void deleteAccountInfo(String uid) {
        if (uid != null) {
            getWritableDatabase().delete(DBColumns.TABLE_USERINFO, DBColumns.UserInfo.UID + "=?", new String[]{uid});
        }
    }

    /**
     * Every saved account, the latest login first.
     */
    public synchronized List<AccountInfo> getUserInfoList() {
        return queryAccounts(null, null);
    }

    private List<AccountInfo> queryAccounts(String where, String[] args) {
        List<AccountInfo> list = new ArrayList<AccountInfo>();
        Cursor c = getReadableDatabase().query(DBColumns.TABLE_USERINFO, new String[]{DBColumns.UserInfo.UID,
                DBColumns.UserInfo.ACCOUNT, DBColumns.UserInfo.UIN, DBColumns.UserInfo.OPEN_ID,
                DBColumns.UserInfo.LOGINTYPE, DBColumns.UserInfo.LOCAL_LOGINTYPE, DBColumns.UserInfo.LOGINTIME,
                DBColumns.UserInfo.REGISTER, DBColumns.UserInfo.NICKNAME, DBColumns.UserInfo.GENDER,
                DBColumns.UserInfo.AGE, DBColumns.UserInfo.FACEID, DBColumns.UserInfo.LOGO, DBColumns.UserInfo.COUNTRY,
                DBColumns.UserInfo.PROVINCE, DBColumns.UserInfo.CITY, DBColumns.UserInfo.CLOSED},
                where, args, null, null, DBColumns.UserInfo.LOGINTIME + " DESC");
        try {
            while (c.moveToNext()) {
                AccountInfo a = new AccountInfo();
                a.setUin(c.getLong(2));
                a.setUserId(new UserId(c.getString(0), c.getLong(2)));
                a.setNameAccount(c.getString(1));
                a.setOpenId(c.getString(3));
                a.setLoginType(c.getInt(4));
                a.setLocalLoginType(c.getInt(5));
                a.setLoginTime(c.getLong(6));
                a.setRegister(c.getInt(7) != 0);
                a.setNickName(c.getString(8));
                a.setGender(c.getInt(9));
                a.setAge(c.getInt(10));
                a.setFaceId(c.getInt(11));
                a.setLogo(c.getString(12));
                a.setCountry(c.getString(13));
                a.setProvince(c.getString(14));
                a.setCity(c.getString(15));
                a.setClosed(c.getInt(16) != 0);
                list.add(a);
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---------------------------------------------------------------- cached pushes

    public synchronized void addPushData(long uin, PushData data, byte src) {
        ContentValues v = new ContentValues();
        v.put(DBColumns.PushDataTable.UIN, uin);
        v.put(DBColumns.PushDataTable.SRC, (int) src);
        v.put(DBColumns.PushDataTable.TIME, data.getTime());
        v.put(DBColumns.PushDataTable.DATA, data.getData());
        v.put(DBColumns.PushDataTable.ADD_TIME, data.getAddTime());
        getWritableDatabase().insert(DBColumns.TABLE_PUSH_DATA, null, v);
    }

    /**
     * Deletes the account's pushes received before expireTime; returns how many.
     */
    public synchronized int delExpiredPush(long uin, long expireTime) {
        try {
            return getWritableDatabase().delete(DBColumns.TABLE_PUSH_DATA, DBColumns.PushDataTable.UIN + "=? AND "
                    + DBColumns.PushDataTable.TIME + "<?", new String[]{String.valueOf(uin), String.valueOf(expireTime)});
        } catch (Exception e) {
            WnsLog.e(TAG, "delExpiredPush failed", e);
            return 0;
        }
    }

    /**
     * The account's pushes received since fromTime, oldest first.
     */
    public synchronized PushData[] getPushDataByTime(long uin, long fromTime) {
        List<PushData> list = new ArrayList<PushData>();
        Cursor c = getReadableDatabase().query(DBColumns.TABLE_PUSH_DATA, new String[]{DBColumns.PushDataTable.SRC,
                DBColumns.PushDataTable.TIME, DBColumns.PushDataTable.DATA, DBColumns.PushDataTable.ADD_TIME},
                DBColumns.PushDataTable.UIN + "=? AND " + DBColumns.PushDataTable.TIME + ">=?",
                new String[]{String.valueOf(uin), String.valueOf(fromTime)}, null, null, DBColumns.PushDataTable.TIME + " ASC");
        try {
            while (c.moveToNext()) {
                PushData d = PushData.create();
                d.setSrc((byte) c.getInt(0));
                d.setTime(c.getLong(1));
                d.setData(c.getBlob(2));
                d.setAddTime(c.getLong(3));
                list.add(d);
            }
        } finally {
            c.close();
        }
        return list.toArray(new PushData[0]);
    }
}
