package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * When this object is absent, AnimateConfig uses a scale of 1.0.
 */
public class ScaleParams {
    @SerializedName("size") float size;
}
