package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one action. Keys absent from the JSON leave numbers at 0, booleans false, and
 * strings and lists null.
 */
public class ActionConfig {

    @SerializedName("name") public String name;
    @SerializedName("type") public String type;
    @SerializedName("animated") public int animated;
    @SerializedName("filter_fid") public String filterFid;
    @SerializedName("fragment_shader") public String fragmentShader;
    @SerializedName("blend_type") public String blendType;
    @SerializedName("delay") public float delay;
    @SerializedName("begin") public float begin;
    @SerializedName("end") public float end;
    @SerializedName("frame_animation") public String frameAnimation;
    @SerializedName("alpha") public float alpha;
    @SerializedName("alpha_begin") public float alphaBegin;
    @SerializedName("alpha_end") public float alphaEnd;
    /**
     * Keeps 1000 when the JSON has no priority key, since Gson runs the default constructor first.
     */
    @SerializedName("priority") public int priority = 1000;
    @SerializedName("repeat") public boolean repeat;
    @SerializedName("repeat_time") public int repeatTime;


    /**
     * Each list below stays null, not empty, when its key is missing.
     */
    @SerializedName("parameter") public List<ActionParameter> parameters;
    @SerializedName("alpha_mask") public String alphaMask;
    @SerializedName("mask_video") public String maskVideo;

    @SerializedName("layer") public List<LayerAnimation> layers;

    @SerializedName("x_begin") public float xBegin;
    @SerializedName("x_end") public float xEnd;
    @SerializedName("y_begin") public float yBegin;
    @SerializedName("y_end") public float yEnd;
    @SerializedName("radius_begin") public float radiusBegin;
    @SerializedName("radius_end") public float radiusEnd;
    @SerializedName("horizontally") public boolean horizontally;
    @SerializedName("vertically") public boolean vertically;

    @SerializedName("red") public int red;
    @SerializedName("green") public int green;
    @SerializedName("blue") public int blue;

    @SerializedName("value_begin") public float valueBegin;
    @SerializedName("value_end") public float valueEnd;
    @SerializedName("animation") public List<ScaleKeyframe> animations;

    @SerializedName("grid") public List<GridCell> grid;

    @SerializedName("line") public List<LineConfig> lines;

}
