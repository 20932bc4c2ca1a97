package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * Begin/end times and scales read from an action's animation list.
 */
public class ScaleKeyframe {
    @SerializedName("begin") public float begin;
    @SerializedName("end") public float end;
    @SerializedName("scale_begin") public float scaleBegin;
    @SerializedName("scale_end") public float scaleEnd;
}
