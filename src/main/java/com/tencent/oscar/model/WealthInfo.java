/*
 * Carries a flower count and a score, both starting at zero, across Parcels. writeToParcel writes
 * mFlowerNum and then mScore, and the Parcel constructor reads them back in that same order.
 */
package com.tencent.oscar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WealthInfo implements Parcelable {

    public int mFlowerNum = 0;

    public int mScore = 0;

    public WealthInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mFlowerNum);
        dest.writeInt(this.mScore);
    }

    protected WealthInfo(Parcel in) {
        this.mFlowerNum = in.readInt();
        this.mScore = in.readInt();
    }

    public static final Parcelable.Creator<WealthInfo> CREATOR = new WealthInfoCreator();
}
