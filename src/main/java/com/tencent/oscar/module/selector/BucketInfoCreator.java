package com.tencent.oscar.module.selector;

import android.os.Parcel;
import android.os.Parcelable;

final class BucketInfoCreator implements Parcelable.Creator<BucketInfo> {
    @Override
    public BucketInfo createFromParcel(Parcel source) {
        return new BucketInfo(source);
    }

    @Override
    public BucketInfo[] newArray(int size) {
        return new BucketInfo[size];
    }
}
