/*
 * Parcelable.Creator for UploadImageObject: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray returns a typed UploadImageObject array, so the raw Object signatures
 * still yield the concrete types.
 */
package com.tencent.oscar.utils.upload;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadImageObjectCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createImageObject(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newImageObjectArray(size);
    }

    public UploadImageObject[] newImageObjectArray(int size) {
        return new UploadImageObject[size];
    }

    public UploadImageObject createImageObject(Parcel in) {
        return new UploadImageObject(in);
    }
}
