/*
 * Describes one bucket (its name, id, cover path and date, and a selected count) and moves it
 * through Android parcels. writeToParcel and the Parcel constructor use the same field order.
 * deserialize rebuilds an instance from a Base64 string of parcel bytes. Equality, hashing and
 * ordering all depend only on the name.
 */
package com.tencent.oscar.module.selector;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.utils.Base64Codec;

public class BucketInfo implements Parcelable {
    public static final Creator<BucketInfo> CREATOR = new BucketInfoCreator();
    private long coverDate;
    private String coverPath;
    private String id;
    private String name;
    private long selectedCount;

    public BucketInfo(String name, String id) {
        this.name = name;
        this.id = id;
        // A new bucket starts with a selected count of 1, not 0.
        this.selectedCount = 1;
    }

    public void setCover(String path, long dateAdded) {
        this.coverPath = path;
        this.coverDate = dateAdded;
    }

    /**
     * Negative counts are clamped, so -3 is stored as 0; zero and positive counts are stored as
     * given.
     */
    public void setSelectedCount(long count) {
        long clamped;
        if (count < 0) {
            clamped = 0;
        } else {
            clamped = count;
        }
        this.selectedCount = clamped;
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.id;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public long getCoverDate() {
        return this.coverDate;
    }

    public long getSelectedCount() {
        return this.selectedCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two buckets are equal when their names compare equal, so id, cover and count are
        // ignored. The name on this object must be non-null, or compareTo throws.
        if (obj == null || !(obj instanceof BucketInfo) || compareTo((BucketInfo) obj) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only the name, which keeps it consistent with equals; a null name hashes to 0.
        return this.name == null ? 0 : this.name.hashCode();
    }

    public int compareTo(BucketInfo object) {
        return this.name.compareTo(object.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match writeToParcel exactly: name, id, coverPath, coverDate, selectedCount.
     */
    BucketInfo(Parcel source) {
        this.name = source.readString();
        this.id = source.readString();
        this.coverPath = source.readString();
        this.coverDate = source.readLong();
        this.selectedCount = source.readLong();
    }

    public static BucketInfo deserialize(String str) {
        Parcel parcel = null;
        try {
            // The decoded bytes must be a marshalled parcel written with writeValue, because
            // readValue expects a type marker before the object. Any failure, including a null
            // str, is caught and yields null.
            byte[] bytes = Base64Codec.decode(str.getBytes(), 0);
            parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return (BucketInfo) parcel.readValue(BucketInfo.class.getClassLoader());
        } catch (Exception e) {
            return null;
        } finally {
            // The parcel is recycled whether or not decoding succeeded.
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.coverPath);
        dest.writeLong(this.coverDate);
        dest.writeLong(this.selectedCount);
    }
}
