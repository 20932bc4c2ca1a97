package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile data of a signed-in user as the sign-in answered it.
 */
public class UserInfoObj implements Parcelable {
    private String nickName;
    private String gender;
    private String logo;
    private String country;
    private String province;
    private String city;
    private boolean closed;

    public UserInfoObj() {
    }

    public UserInfoObj(String nickName, String gender, String logo, String country, String province, String city, boolean closed) {
        this.nickName = nickName;
        this.gender = gender;
        this.logo = logo;
        this.country = country;
        this.province = province;
        this.city = city;
        this.closed = closed;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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
        return "UserInfoObj[nickName=" + nickName + ", gender=" + gender + ", logo=" + logo + ", country=" + country
                + ", province=" + province + ", city=" + city + ", closed=" + closed + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(logo);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeInt(closed ? 1 : 0);
    }

    public static final Creator<UserInfoObj> CREATOR = new Creator<UserInfoObj>() {
        @Override
        public UserInfoObj createFromParcel(Parcel s) {
            return new UserInfoObj(s.readString(), s.readString(), s.readString(), s.readString(), s.readString(),
                    s.readString(), s.readInt() != 0);
        }

        @Override
        public UserInfoObj[] newArray(int size) {
            return new UserInfoObj[size];
        }
    };
}
