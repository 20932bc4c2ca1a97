/*
 * Adds one integer to a base filter description and parcels it after the parent's data.
 */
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
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        // Parcels are read in write order, so this int follows the parent's fields.
        dest.writeInt(this.extraValue);
    }
}
