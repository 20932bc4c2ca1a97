package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The B2 ticket a session sends with its requests (B2) and the key that goes with it (B2Gt).
 */
public class B2Ticket implements Parcelable {
    private long uin;
    private byte[] b2;
    private byte[] b2Gt;
    private int loginType;
    private long createTime = System.currentTimeMillis();

    public B2Ticket() {
    }

    public B2Ticket(long uin, byte[] b2, byte[] b2Gt) {
        this.uin = uin;
        this.b2 = b2;
        this.b2Gt = b2Gt;
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public byte[] getB2() {
        return b2;
    }

    public void setB2(byte[] b2) {
        this.b2 = b2;
    }

    public byte[] getB2Gt() {
        return b2Gt;
    }

    public void setB2Gt(byte[] b2Gt) {
        this.b2Gt = b2Gt;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "B2Ticket[uin=" + uin + ", b2=" + (b2 != null) + ", b2Gt=" + (b2Gt != null) + ", type=" + loginType + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uin);
        dest.writeByteArray(b2);
        dest.writeByteArray(b2Gt);
        dest.writeInt(loginType);
        dest.writeLong(createTime);
    }

    public static final Creator<B2Ticket> CREATOR = new Creator<B2Ticket>() {
        @Override
        public B2Ticket createFromParcel(Parcel source) {
            B2Ticket t = new B2Ticket(source.readLong(), source.createByteArray(), source.createByteArray());
            t.setLoginType(source.readInt());
            t.setCreateTime(source.readLong());
            return t;
        }

        @Override
        public B2Ticket[] newArray(int size) {
            return new B2Ticket[size];
        }
    };
}
