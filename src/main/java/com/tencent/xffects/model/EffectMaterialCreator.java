package com.tencent.xffects.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for EffectMaterial; newArray returns an array of nulls.
 */
final class EffectMaterialCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel (Parcel in)
    {
        return createMaterial(in);
    }
    @Override
    public Object[] newArray (int size)
    {
        return createMaterialArray(size);
    }
    public EffectMaterial createMaterial (Parcel in)
    {
        return new EffectMaterial(in);
    }
    public EffectMaterial[] createMaterialArray (int size)
    {
        return new EffectMaterial[size];
    }
}
