package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * Copied by AnimateConfig into index 0 and 1 of a position array.
 */
public class PositionParams {
    @SerializedName("x") float x;
    @SerializedName("y") float y;
}
