/*
 * Holds the file details of one local media item (path, name, size, timestamps, description and
 * extras) and carries them through parcels. Instances built from a path, through the constructor
 * or fromPath, are checked to exist as files. Equality compares path, size and modification time,
 * so two records of the same unchanged file match.
 */
package com.tencent.oscar.module.selector;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class TinLocalImageInfo implements Parcelable {
    public static final Creator<TinLocalImageInfo> CREATOR = new ImageInfoCreator();
    protected CharSequence description;
    protected long dateAdded;
    /**
     * Not written to or read from a parcel, so a parceled copy has a duration of 0.
     */
    protected long duration;
    protected HashMap<String, Object> extras;
    protected long lastModified;
    protected String name;
    protected String path;
    protected long size;

    public TinLocalImageInfo() {
    }

    public TinLocalImageInfo(String imagePath) throws InvalidImageException {
        if (!(TextUtils.isEmpty(imagePath) || !imagePath.startsWith("file:///"))) {
            imagePath = imagePath.replaceFirst("file://", "");
        }
        File f = new File(imagePath);
        // Rejects a missing file or a directory; an empty path also fails here because it names no
        // existing file.
        if (!f.exists() || f.isDirectory()) {
            throw new InvalidImageException("image file not exist!");
        }
        this.path = f.getAbsolutePath();
        this.name = f.getName();
        this.size = f.length();
        this.lastModified = f.lastModified();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected TinLocalImageInfo(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Read order must match writeToParcel: path, name, size, lastModified, description, dateAdded,
     * extras.
     */
    protected void readFromParcel(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        this.size = in.readLong();
        this.lastModified = in.readLong();
        this.description = in.readString();
        this.dateAdded = in.readLong();
        this.extras = in.readHashMap(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeLong(this.lastModified);
        // The description is written as a plain String, so any text styling is lost.
        dest.writeString(this.description == null ? null : this.description.toString());
        dest.writeLong(this.dateAdded);
        dest.writeMap(this.extras);
    }

    public String getPath() {
        return this.path;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    @Override
    public int hashCode() {
        // Hashes the text of name, size and lastModified joined together; for example, "a.mp4"
        // with size 10 and lastModified 5 hashes "a.mp4105".
        return (this.name + this.size + this.lastModified).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof TinLocalImageInfo)) {
            return false;
        }
        return isSameFile((TinLocalImageInfo) o);
    }

    private boolean isSameFile(TinLocalImageInfo imageInfo) {
        // Requires a non-null path on this object, which the no-argument constructor leaves null.
        return this.path.equals(imageInfo.path) && this.size == imageInfo.size && this.lastModified == imageInfo.lastModified;
    }

    /**
     * Returns null, instead of throwing, for a null or empty path and for a missing file or a
     * directory.
     */
    public static TinLocalImageInfo fromPath(String imagePath) {
        TinLocalImageInfo localImage = null;
        if (imagePath != null && imagePath.length() != 0) {
            try {
                localImage = new TinLocalImageInfo(imagePath);
            } catch (InvalidImageException e) {
            }
        }
        return localImage;
    }
}
