package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * Color channels as floats; no range check is made here.
 */
public class ColorParams {
    @SerializedName("red") float red;
    @SerializedName("green") float green;
    @SerializedName("blue") float blue;
    @SerializedName("alpha") float alpha;
}
