/*
 * Parcelable creator behind LifePlayAccount.CREATOR, rebuilding accounts through the protected
 * Parcel constructor and allocating typed arrays.
 */
package com.tencent.oscar.module.account;

import android.os.Parcel;
import android.os.Parcelable;

final class LifePlayAccountCreator implements Parcelable.Creator<LifePlayAccount> {
    public LifePlayAccount createFromParcel(Parcel in) {
        return new LifePlayAccount(in);
    }

    public LifePlayAccount[] newArray(int size) {
        return new LifePlayAccount[size];
    }
}
