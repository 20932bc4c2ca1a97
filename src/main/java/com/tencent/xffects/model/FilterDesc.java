/*
 * Describes one filter option as a set of public fields and carries it across Android Parcel
 * boundaries. writeToParcel and the Parcel constructor, which CREATOR calls, write and read the
 * fields in one fixed sequence, so a new field must go at the same position in both. Equality
 * rests on the name together with the extra string, and the hash uses the name alone.
 */
package com.tencent.xffects.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.xffects.utils.StringUtils;

public class FilterDesc implements Parcelable {

    /**
     * Shared instance built by the no-argument constructor, so its name is "none" and its types
     * hold the single value 0.
     */
    public static FilterDesc defaultInstance = new FilterDesc();

    public String name;

    public boolean visible;

    public String path;

    public int order;

    public int category;

    public String extra;

    /**
     * Starts at 1 for every constructor unless a parcel supplies another value.
     */
    public float strength = 1;

    public int[] types = {0};

    /**
     * Stays null unless set; writeIntArray records null as length -1 and createIntArray turns that
     * back into null, so null survives a round trip.
     */
    public int[] values = null;

    public boolean autoApply;

    public int sortIndex;

    public int duration;

    public int priority;

    public int lutWidth;
    public int lutHeight;
    public int lutDepth;

    public String fragmentPath;
    public String vertexPath;
    public String thumbnail;
    public String description;

    public String iconPath;

    public FilterDesc() {
        types = new int[]{0};
        name = "none";
        category = 0;
    }


    /**
     * Wraps the single types value in a one-element array, e.g. types 3 gives {3}; fields not
     * passed keep their defaults, such as strength 1.
     */
    public FilterDesc(String name, boolean visible, String path, int order, int category, int types) {
        this.name = name;
        this.visible = visible;
        this.path = path;
        this.order = order;
        this.category = category;
        this.types = new int[]{types};
    }

    /**
     * Adds extra and the sort position to the six-argument form and marks the filter for automatic
     * application.
     */
    public FilterDesc(String name, boolean visible, String path, int order, int category, int sortValue, int types, String extra) {
        this(name, visible, path, order, category, types);
        this.extra = extra;
        this.sortIndex = sortValue;
        this.autoApply = true;
    }


    /**
     * Field initializers run first, so types is already the one-element array {0} when reading
     * starts.
     */
    protected FilterDesc(Parcel in) {
        name = in.readString();
        // A boolean travels as a byte; any positive value reads as true.
        visible = in.readByte() > 0;
        path = in.readString();
        order = in.readInt();
        category = in.readInt();
        strength = in.readFloat();
        // Fills the existing types array in place rather than allocating one, so the parcel must
        // hold an array of that same length, one element; any other written length makes
        // readIntArray throw.
        in.readIntArray(types);
        values = in.createIntArray();
        extra = in.readString();
        autoApply = in.readByte() > 0;
        sortIndex = in.readInt();

        duration = in.readInt();
        priority = in.readInt();
        thumbnail = in.readString();
        description = in.readString();
        iconPath = in.readString();

        lutWidth = in.readInt();
        lutHeight = in.readInt();
        lutDepth = in.readInt();

        vertexPath = in.readString();
        fragmentPath = in.readString();
    }

    public static final Creator<FilterDesc> CREATOR = new Creator<FilterDesc>() {
        @Override
        public FilterDesc createFromParcel(Parcel in) {
            return new FilterDesc(in);
        }

        @Override
        public FilterDesc[] newArray(int size) {
            return new FilterDesc[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeString(path);
        dest.writeInt(order);
        dest.writeInt(category);
        dest.writeFloat(strength);
        dest.writeIntArray(types);
        dest.writeIntArray(values);
        dest.writeString(extra);
        dest.writeByte((byte) (autoApply ? 1 : 0));
        dest.writeInt(sortIndex);

        dest.writeInt(duration);
        dest.writeInt(priority);
        dest.writeString(thumbnail);
        dest.writeString(description);
        dest.writeString(iconPath);

        dest.writeInt(lutWidth);
        dest.writeInt(lutHeight);
        dest.writeInt(lutDepth);

        dest.writeString(vertexPath);
        dest.writeString(fragmentPath);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof FilterDesc) {
            FilterDesc target = (FilterDesc) obj;
            return name != null
                    && name.equals(target.name)
                    && StringUtils.isEqual(extra, target.extra);
        }

        return false;

    }

    @Override
    public int hashCode() {
        // Hashes only the name, which stays consistent with equals because matching descriptors
        // always share a non-null name.
        return name != null ? name.hashCode() : 0;
    }
}
