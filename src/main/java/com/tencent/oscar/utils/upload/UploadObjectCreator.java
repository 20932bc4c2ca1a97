/*
 * Parcelable.Creator for UploadObject: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray returns a typed UploadObject array, so the raw Object signatures still
 * yield the concrete types.
 */
package com.tencent.oscar.utils.upload;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadObjectCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createUploadObject(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newUploadObjectArray(size);
    }

    public UploadObject[] newUploadObjectArray(int size) {
        return new UploadObject[size];
    }

    public UploadObject createUploadObject(Parcel in) {
        return new UploadObject(in);
    }
}
