package com.tencent.oscar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds instances through User's Parcel constructor. It is reached through User.CREATOR.
 */
final class UserCreator implements Parcelable.Creator<User> {
    @Override
    public User createFromParcel(Parcel source) {
        return new User(source);
    }

    @Override
    public User[] newArray(int size) {
        return new User[size];
    }
}
