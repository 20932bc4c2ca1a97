package com.tencent.component.debug;

import android.os.Parcel;
import android.os.Parcelable;

final class TimeRecordCreator implements Parcelable.Creator<TimeTracer.TimeRecord> {
    @Override
    public TimeTracer.TimeRecord createFromParcel(Parcel source) {
        return new TimeTracer.TimeRecord(source);
    }

    @Override
    public TimeTracer.TimeRecord[] newArray(int size) {
        return new TimeTracer.TimeRecord[size];
    }
}
