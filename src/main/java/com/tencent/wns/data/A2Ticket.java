package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The A2 signature an account got at sign-in, with its session keys.
 */
public class A2Ticket implements Parcelable {
    private byte[] a2;
    private byte[] a2Key;
    private byte[] sKey;
    private byte[] vKey;
    private long createTime = System.currentTimeMillis();

    public A2Ticket() {
    }

    public A2Ticket(byte[] a2, byte[] a2Key, byte[] sKey, byte[] vKey) {
        this.a2 = a2;
        this.a2Key = a2Key;
        this.sKey = sKey;
        this.vKey = vKey;
    }

    public byte[] getA2() {
        return a2;
    }

    public void setA2(byte[] a2) {
        this.a2 = a2;
    }

    public byte[] getA2Key() {
        return a2Key;
    }

    public void setA2Key(byte[] a2Key) {
        this.a2Key = a2Key;
    }

    public byte[] getSKey() {
        return sKey;
    }

    public void setSKey(byte[] sKey) {
        this.sKey = sKey;
    }

    public byte[] getVKey() {
        return vKey;
    }

    public void setVKey(byte[] vKey) {
        this.vKey = vKey;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "A2Ticket[a2=" + (a2 != null) + ", sKey=" + (sKey != null) + ", vKey=" + (vKey != null) + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(a2);
        dest.writeByteArray(a2Key);
        dest.writeByteArray(sKey);
        dest.writeByteArray(vKey);
        dest.writeLong(createTime);
    }

    public static final Creator<A2Ticket> CREATOR = new Creator<A2Ticket>() {
        @Override
        public A2Ticket createFromParcel(Parcel source) {
            A2Ticket t = new A2Ticket(source.createByteArray(), source.createByteArray(),
                    source.createByteArray(), source.createByteArray());
            t.setCreateTime(source.readLong());
            return t;
        }

        @Override
        public A2Ticket[] newArray(int size) {
            return new A2Ticket[size];
        }
    };
}
