package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the app tells WNS about itself: app id, build, QUA, version and business type.
 */
public class Client implements Parcelable {
    private int appId;
    private int build;
    private String qua;
    private String version;
    private String versionName;
    private int release;
    private long syncAppId;
    private Const.BusinessType business = Const.BusinessType.SIMPLE;

    public Client() {
    }

    public Client(int appId, int build, String qua, String version, String versionName, int release) {
        this.appId = appId;
        this.build = build;
        this.qua = qua;
        this.version = version;
        this.versionName = versionName;
        this.release = release;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public void setBuild(String build) {
        try {
            this.build = Integer.parseInt(build);
        } catch (Exception e) {
            this.build = 0;
        }
    }

    public String getQUA() {
        return qua;
    }

    public void setQUA(String qua) {
        this.qua = qua;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getRelease() {
        return release;
    }

    public void setRelease(int release) {
        this.release = release;
    }

    public void setRelease(String release) {
        try {
            this.release = Integer.parseInt(release);
        } catch (Exception e) {
            this.release = 0;
        }
    }

    public long getSyncAppId() {
        return syncAppId;
    }

    public void setSyncAppId(long syncAppId) {
        this.syncAppId = syncAppId;
    }

    public Const.BusinessType getBusiness() {
        return business;
    }

    public void setBusiness(Const.BusinessType business) {
        this.business = business;
    }

    @Override
    public String toString() {
        return "Client[appId=" + appId + ", build=" + build + ", qua=" + qua + ", version=" + version + ", release="
                + release + ", business=" + business + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        dest.writeInt(build);
        dest.writeString(qua);
        dest.writeString(version);
        dest.writeString(versionName);
        dest.writeInt(release);
        dest.writeLong(syncAppId);
        dest.writeInt(business == null ? -1 : business.ordinal());
    }

    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel s) {
            Client c = new Client(s.readInt(), s.readInt(), s.readString(), s.readString(), s.readString(), s.readInt());
            c.setSyncAppId(s.readLong());
            int b = s.readInt();
            c.setBusiness(b < 0 ? null : Const.BusinessType.values()[b]);
            return c;
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };
}
