package com.tencent.oscar.module.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.account.Account;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号信息
 */
public class LifePlayAccount extends Account {

    public LifePlayAccount() {
        super();
    }

    public LifePlayAccount(String uid, String sessionId) {
        super(uid, sessionId);
    }

    public LifePlayAccount(LifePlayAccount account) {
        super(account);
    }

    @Override
    public boolean mergeFrom(Account account) {
        if (account instanceof LifePlayAccount) {
            long timestamp = this.getExtras().getLong("timestamp", 0L);
            long timestampOther = account.getExtras().getLong("timestamp", 0L);

            if (timestamp < timestampOther) {
                return super.mergeFrom(account);
            }
        }

        return false;
    }

    /**
     * The login type as a number string: accounts are built with it as the second constructor
     * argument (see WnsLoginManager).
     */
    public String getLoginType() {
        return getToken();
    }

    public String getType() {
        return getLoginType();
    }

    /**
     * The string extras the login stored with the account, such as "openId", "name", "nickname"
     * and "token"; absent ones are left out.
     */
    public Map<String, String> getLoginData() {
        Map<String, String> data = new HashMap<>();
        for (String key : new String[]{"openId", "name", "nickname", "token"}) {
            String value = getExtras().getString(key);
            if (value != null) {
                data.put(key, value);
            }
        }
        return data;
    }

    protected LifePlayAccount(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Parcelable requires this exact field name. Parcels are read back through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<LifePlayAccount> CREATOR = new LifePlayAccountCreator();
}
