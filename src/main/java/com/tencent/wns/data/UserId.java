package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An account's server-side identity: the uid string and the numeric uin.
 */
public class UserId implements Parcelable {
    public String uid;
    public long uin;

    public UserId() {
    }

    public UserId(String uid, long uin) {
        this.uid = uid;
        this.uin = uin;
    }

    @Override
    public String toString() {
        return "UserId[uid=" + uid + ", uin=" + uin + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeLong(uin);
    }

    public static final Creator<UserId> CREATOR = new Creator<UserId>() {
        @Override
        public UserId createFromParcel(Parcel source) {
            return new UserId(source.readString(), source.readLong());
        }

        @Override
        public UserId[] newArray(int size) {
            return new UserId[size];
        }
    };
}
