package com.tencent.component.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.utils.TypedMap;

/**
 * 用户额外信息
 * 
 */
public final class Account$Extras extends TypedMap<String> implements Parcelable
{
    public static final Creator<Account$Extras> CREATOR = new ExtrasCreator();

    public Account$Extras()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Every value in the map must be a type a Parcel can write.
        dest.writeMap(getMap());
    }

    protected Account$Extras(Parcel in)
    {
        // The class loader is passed so values of app-defined types can be rebuilt.
        in.readMap(getMap(), getClass().getClassLoader());
    }
}
