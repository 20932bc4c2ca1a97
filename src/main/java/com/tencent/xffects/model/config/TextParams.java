package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * Start or end text state; any of the four parts may be null.
 */
public class TextParams {
    @SerializedName("font") FontParams font;
    @SerializedName("scale") ScaleParams scale;
    @SerializedName("color") ColorParams color;
    @SerializedName("position") PositionParams position;

}
