/*
 * Supplies CategoryMetaData's Parcelable creator, rebuilding instances through its protected
 * Parcel constructor and allocating typed arrays of the requested size.
 */
package com.tencent.oscar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryMetaDataCreator implements Parcelable.Creator<CategoryMetaData> {
    @Override
    public CategoryMetaData createFromParcel(Parcel source) {
        return new CategoryMetaData(source);
    }

    @Override
    public CategoryMetaData[] newArray(int size) {
        return new CategoryMetaData[size];
    }
}
