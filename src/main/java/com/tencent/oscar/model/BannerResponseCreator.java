/*
 * Supplies BannerResponse's Parcelable creator, rebuilding instances through its protected Parcel
 * constructor and allocating typed arrays of the requested size.
 */
package com.tencent.oscar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerResponseCreator implements Parcelable.Creator<BannerResponse> {
    @Override
    public BannerResponse createFromParcel(Parcel source) {
        return new BannerResponse(source);
    }

    @Override
    public BannerResponse[] newArray(int size) {
        return new BannerResponse[size];
    }
}
