/*
 * Parcelable.Creator for UploadVideoObject: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray returns a typed UploadVideoObject array, so the raw Object signatures
 * still yield the concrete types.
 */
package com.tencent.oscar.utils.upload;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadVideoObjectCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createVideoObject(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newVideoObjectArray(size);
    }

    public UploadVideoObject[] newVideoObjectArray(int size) {
        return new UploadVideoObject[size];
    }

    public UploadVideoObject createVideoObject(Parcel in) {
        return new UploadVideoObject(in);
    }
}
