package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the effect array; null when that key is absent.
 */
public class EffectGroup {
    @SerializedName("effect") public List<ActionGroup> effects;

}
