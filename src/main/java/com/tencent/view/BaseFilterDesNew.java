package com.tencent.view;

import android.os.Parcel;

import com.tencent.filter.BaseFilterDes;

public class BaseFilterDesNew extends BaseFilterDes
{
    public int extraValue;

    protected BaseFilterDesNew()
    {
        super(null, 0, null);
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
        super.writeToParcel(paramParcel, paramInt);
        // Written after the superclass fields, so readers must read it last, in this order.
        paramParcel.writeInt(this.extraValue);
    }
}
