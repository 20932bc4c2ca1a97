package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signed-in account as the client sees it: names, identity, login type and profile.
 */
public class AccountInfo implements Parcelable {
    private String nameAccount;
    private String openId;
    private long uin;
    private UserId userId;
    private long loginTime;
    private int loginType;
    private int localLoginType;
    private boolean register;
    private String nickName;
    private int gender = -1;
    private int age;
    private int faceId;
    private String logo;
    private String country;
    private String province;
    private String city;
    private boolean closed;

    public AccountInfo() {
    }

    public String getNameAccount() {
        return nameAccount;
    }

    public void setNameAccount(String nameAccount) {
        this.nameAccount = nameAccount;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public UserId getUserId() {
        return userId;
    }

    public void setUserId(UserId userId) {
        this.userId = userId;
    }

    /**
     * The uid of the user id, or null when there is none.
     */
    public String getUid() {
        return userId != null ? userId.uid : null;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLocalLoginType() {
        return localLoginType;
    }

    public void setLocalLoginType(int localLoginType) {
        this.localLoginType = localLoginType;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    @Override
    public String toString() {
        return "AccountInfo[nameAccount=" + nameAccount + ", openId=" + openId + ", uin=" + uin + ", userId=" + userId
                + ", loginType=" + localLoginType + ", register=" + register + ", nickName=" + nickName + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameAccount);
        dest.writeString(openId);
        dest.writeLong(uin);
        dest.writeParcelable(userId, flags);
        dest.writeLong(loginTime);
        dest.writeInt(loginType);
        dest.writeInt(localLoginType);
        dest.writeInt(register ? 1 : 0);
        dest.writeString(nickName);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeInt(faceId);
        dest.writeString(logo);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeInt(closed ? 1 : 0);
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel s) {
            AccountInfo a = new AccountInfo();
            a.nameAccount = s.readString();
            a.openId = s.readString();
            a.uin = s.readLong();
            a.userId = s.readParcelable(UserId.class.getClassLoader());
            a.loginTime = s.readLong();
            a.loginType = s.readInt();
            a.localLoginType = s.readInt();
            a.register = s.readInt() != 0;
            a.nickName = s.readString();
            a.gender = s.readInt();
            a.age = s.readInt();
            a.faceId = s.readInt();
            a.logo = s.readString();
            a.country = s.readString();
            a.province = s.readString();
            a.city = s.readString();
            a.closed = s.readInt() != 0;
            return a;
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
