package com.tencent.oscar.module.selector;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageInfoCreator implements Parcelable.Creator<TinLocalImageInfo> {
    @Override
    public TinLocalImageInfo createFromParcel(Parcel source) {
        return new TinLocalImageInfo(source);
    }

    @Override
    public TinLocalImageInfo[] newArray(int size) {
        return new TinLocalImageInfo[size];
    }
}
