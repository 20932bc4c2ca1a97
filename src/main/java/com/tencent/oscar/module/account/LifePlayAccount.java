package com.tencent.oscar.module.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.account.Account;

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
