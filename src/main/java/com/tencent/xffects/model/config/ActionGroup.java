package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActionGroup {
    @SerializedName("index") public int index;          // 组序号
    @SerializedName("timestamp") public float timestamp;    // 组时间戳
    @SerializedName("duration") public float duration;     // 持续时间
    @SerializedName("repeat") public boolean repeat;       // 是否循环播放

    /**
     * Actions in this group; null when the JSON has no action key.
     */
    @SerializedName("action") public List<ActionConfig> actions;
}
