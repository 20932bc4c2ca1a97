package com.tencent.oscar.base.widgets;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds RadioPreference.SavedState from a Parcel and allocates arrays
 * of it.
 */
final class SavedStateCreator
        implements Parcelable.Creator<RadioPreference.SavedState>
{
    @Override
    public RadioPreference.SavedState createFromParcel(Parcel in)
    {
        return new RadioPreference.SavedState(in);
    }

    @Override
    public RadioPreference.SavedState[] newArray(int size) {
        return new RadioPreference.SavedState[size];
    }
}
