/*
 * Builds Account.Extras from a Parcel and allocates Extras arrays, serving as the CREATOR that
 * Android parceling needs.
 */
package com.tencent.component.account;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtrasCreator implements Parcelable.Creator<Account.Extras>
{
    @Override
    public Account.Extras createFromParcel(Parcel source)
    {
        return new Account.Extras(source);
    }

    @Override
    public Account.Extras[] newArray(int size)
    {
        return new Account.Extras[size];
    }
}
