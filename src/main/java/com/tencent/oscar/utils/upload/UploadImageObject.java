/*
 * Extends UploadObject with a tag and an extras map, written after the base fields. The Parcel
 * constructor reads them back in the same order, so writeToParcel and that constructor must change
 * together. The type field is not parceled.
 */
package com.tencent.oscar.utils.upload;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class UploadImageObject extends UploadObject {

    public static final Parcelable.Creator<UploadImageObject> CREATOR = new UploadImageObjectCreator();
    private String tag;
    private int type = 1;
    private HashMap<String, Object> extras;

    public UploadImageObject(Parcel in) {
        super(in);
        tag = in.readString();
        // The class's own loader is used to read the map's values back.
        extras = in.readHashMap(getClass().getClassLoader());
    }

    public UploadImageObject(String filePath) {
        super(filePath);
        extras = new HashMap<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(tag);
        dest.writeMap(extras);
    }
}
