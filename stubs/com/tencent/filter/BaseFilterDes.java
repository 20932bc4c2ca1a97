// Stand-in for the outside GL filter library's filter description (com.tencent.filter.BaseFilterDes):
// a parcelable name, filter id and resource path.
package com.tencent.filter;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseFilterDes implements Parcelable {
    public String name;
    public int filterId;
    public String resPath;

    public BaseFilterDes(String name, int filterId, String resPath) {
        this.name = name;
        this.filterId = filterId;
        this.resPath = resPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(filterId);
        dest.writeString(resPath);
    }
}
