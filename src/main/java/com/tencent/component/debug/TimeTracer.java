package com.tencent.component.debug;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Timing records of the tracer.
 */
public final class TimeTracer {

    private TimeTracer() {
    }

    public static class TimeRecord implements Parcelable {
        public static final Parcelable.Creator<TimeRecord> CREATOR;
        long endTime;
        String label;
        long startTime;

        static {
            CREATOR = new TimeRecordCreator();
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads start time, end time and label in the order writeToParcel writes them; changing one
         * order requires changing the other.
         */
        TimeRecord(Parcel parcel) {
            this.startTime = parcel.readLong();
            this.endTime = parcel.readLong();
            this.label = parcel.readString();
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeLong(this.startTime);
            parcel.writeLong(this.endTime);
            parcel.writeString(this.label);
        }
    }
}
