package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;
import com.tencent.xffects.effects.lyrics.LyricLineStyle;

import java.util.List;

public class LineConfig {
    @SerializedName("index") public int index;
    @SerializedName("animate") public List<AnimateConfig> animates;
    @SerializedName("orientation") public String orientation;
    @SerializedName("align") public String align;
    @SerializedName("max_height") public float maxHeight;
    @SerializedName("fragment") public List<Object> fragments;

    /**
     * Index becomes the line order, and each animate entry becomes one segment in list order. A
     * null animates list yields no segments. Orientation, align, maxHeight and fragments are not
     * copied.
     */
    public LyricLineStyle toLineStyle() {
        LyricLineStyle style = new LyricLineStyle();
        style.order = index;
        if(animates!=null) {
            for(AnimateConfig animateConfig : animates) {
                style.segments.add(animateConfig.toAnimationData());
            }
        }
        return style;
    }
}
