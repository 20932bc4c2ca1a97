/*
 * Parcelable holder of a file path and the fingerprint computed by FileMd5Util. setFilePath
 * recomputes the fingerprint by reading the file, so the value reflects the file at that moment.
 * The Parcel constructor restores the stored value instead. Subclasses append their fields after
 * filePath and md5, which must keep this order.
 */
package com.tencent.oscar.utils.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class UploadObject implements Parcelable {
    public static final Parcelable.Creator<UploadObject> CREATOR = new UploadObjectCreator();

    private String filePath;
    private String md5;

    public int describeContents() {
        return 0;
    }

    public UploadObject(Parcel in) {
        filePath = in.readString();
        md5 = in.readString();
    }

    public UploadObject(String filePath) {
        setFilePath(filePath);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        // The file is read during this call; an empty path or a failed read leaves md5 null.
        md5 = computeMd5(filePath);
    }

    public String getMd5() {
        return md5;
    }

    private String computeMd5(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // Uses the field rather than the parameter, so setFilePath must assign filePath before
            // calling this.
            File file = new File(this.filePath);
            return FileMd5Util.fileMd5(file);
        } else {
            return null;
        }
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(md5);
    }
}
