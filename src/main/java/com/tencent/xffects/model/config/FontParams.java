package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * When this object is absent, AnimateConfig leaves the font size untouched.
 */
public class FontParams {
    @SerializedName("size") float size;
}
