/*
 * Supplies WealthInfo's Parcelable creator, rebuilding instances through its protected Parcel
 * constructor and allocating typed arrays.
 */
package com.tencent.oscar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WealthInfoCreator implements Parcelable.Creator<WealthInfo> {
    @Override
    public WealthInfo createFromParcel(Parcel source) {
        return new WealthInfo(source);
    }

    @Override
    public WealthInfo[] newArray(int size) {
        return new WealthInfo[size];
    }
}
