/*
 * Supplies MaterialMetaData's Parcelable creator, rebuilding instances through its protected
 * Parcel constructor and allocating typed arrays of the requested size.
 */
package com.tencent.oscar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MaterialMetaDataCreator implements Parcelable.Creator<MaterialMetaData> {
    @Override
    public MaterialMetaData createFromParcel(Parcel source) {
        return new MaterialMetaData(source);
    }

    @Override
    public MaterialMetaData[] newArray(int size) {
        return new MaterialMetaData[size];
    }
}
