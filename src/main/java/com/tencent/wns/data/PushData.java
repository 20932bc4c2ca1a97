package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One push message: its payload, the time the server added it and where it came from (source 0
 * session, 1 the local cache).
 */
public class PushData implements Parcelable {
    private byte[] data;
    private long addTime;
    private long time = System.currentTimeMillis();
    private byte src;

    public static PushData create() {
        return new PushData();
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * The time the server added the push, in ms.
     */
    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    /**
     * The time the push reached this device, in ms.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public byte getSrc() {
        return src;
    }

    public void setSrc(byte src) {
        this.src = src;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeLong(addTime);
        dest.writeLong(time);
        dest.writeByte(src);
    }

    public static final Creator<PushData> CREATOR = new Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel source) {
            PushData d = new PushData();
            d.setData(source.createByteArray());
            d.setAddTime(source.readLong());
            d.setTime(source.readLong());
            d.setSrc(source.readByte());
            return d;
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };
}
