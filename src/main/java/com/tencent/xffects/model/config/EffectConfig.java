package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root Gson model of an effect description.
 */
public class EffectConfig {
    @SerializedName("effect_id") public String effectId;
    @SerializedName("effect_name") public String effectName;
    @SerializedName("effect_duration") public int duration;
    @SerializedName("miniVersion") public float miniVersion;
    @SerializedName("effectGroup") public EffectGroup effectGroup;


    /**
     * Returns null both when effectGroup is missing and when its list is missing, so callers must
     * check.
     */
    public List<ActionGroup> getEffects() {
        if(effectGroup ==  null) {
            return null;
        }
        return effectGroup.effects;
    }

}
