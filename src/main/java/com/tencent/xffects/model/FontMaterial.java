/*
 * Holds a font's name, family, file path, weight, size and enabled flag, and moves them through an
 * Android Parcel, with writeToParcel and the Parcel constructor handling the six fields in the
 * same order.
 */
package com.tencent.xffects.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FontMaterial implements Parcelable {

    public String name;

    public String familyName;

    public String fontPath;

    public int weight;

    public float size;

    public boolean enabled = true;

    protected FontMaterial(Parcel in) {
        name = in.readString();
        familyName = in.readString();
        fontPath = in.readString();
        weight = in.readInt();
        size = in.readFloat();
        // Enabled arrives as a byte, with any positive value read as true.
        enabled = in.readByte() > 0;
    }

    public static final Creator<FontMaterial> CREATOR = new Creator<FontMaterial>() {
        @Override
        public FontMaterial createFromParcel(Parcel in) {
            return new FontMaterial(in);
        }

        @Override
        public FontMaterial[] newArray(int size) {
            return new FontMaterial[size];
        }
    };

    public FontMaterial(String fontName) {
        name = fontName;
        enabled = true;
        fontPath = "assets://fonts/" + fontName + ".ttf";
    }


    /**
     * Takes the path as given instead of building one under assets, and sets size to 0.
     */
    public FontMaterial(String fontName, String distFamilyName, String path) {
        name = fontName;
        familyName = distFamilyName;
        size = 0;
        enabled = false;//不启用默认字体
        fontPath = path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(familyName);
        dest.writeString(fontPath);
        dest.writeInt(weight);
        dest.writeFloat(size);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
