package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;
import com.tencent.xffects.effects.lyrics.LyricLine2;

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
    public LyricLine2 toLineEffect() {
        LyricLine2 line2 = new LyricLine2();
        line2.order = index;
        if(animates!=null) {
            for(AnimateConfig animateConfig : animates) {
                line2.segments.add(animateConfig.toAnimationData());
            }
        }
        return line2;
    }
}
