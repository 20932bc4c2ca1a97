package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * One uniform of a shader action: its name, type ("float" or "int") and the value it goes from
 * at the action's begin to at its end.
 */
public class ActionParameter {
    @SerializedName("name") public String name;
    @SerializedName("type") public String type;
    @SerializedName("value_begin") public float valueBegin;
    @SerializedName("value_end") public float valueEnd;
}
