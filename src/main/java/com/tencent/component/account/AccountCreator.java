package com.tencent.component.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds accounts from a Parcel through the protected constructor; required by CREATOR.
 */
final class AccountCreator implements Parcelable.Creator<Account>
{
    @Override
    public Account createFromParcel(Parcel source)
    {
        return new Account(source);
    }

    @Override
    public Account[] newArray(int size)
    {
        return new Account[size];
    }
}
