/*
 * Supplies BannerOpdata's Parcelable creator, rebuilding instances through its protected Parcel
 * constructor and allocating typed arrays of the requested size.
 */
package com.tencent.oscar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerOpdataCreator implements Parcelable.Creator<BannerOpdata> {
    @Override
    public BannerOpdata createFromParcel(Parcel source) {
        return new BannerOpdata(source);
    }

    @Override
    public BannerOpdata[] newArray(int size) {
        return new BannerOpdata[size];
    }
}
