package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;
import com.tencent.xffects.effects.lyrics.AnimationSegment;

public class AnimateConfig {
    @SerializedName("name") String name;
    @SerializedName("begin") float begin;
    @SerializedName("end") float end;

    @SerializedName("begin_para") TextParams beginPara;
    @SerializedName("end_para") TextParams endPara;

    /**
     * A missing beginPara or endPara leaves that side entirely at AnimationSegment's own defaults.
     * When the para is present, a missing scale becomes 1.0. A missing font, color or position
     * leaves the matching value untouched.
     */
    public AnimationSegment toAnimationData() {
        AnimationSegment segment = new AnimationSegment();
        segment.name = name;
        segment.begin = begin;
        segment.end = end;
        if(beginPara!=null) {
            if(beginPara.font != null) {
                segment.beginFontSize = beginPara.font.size;
            }
            if(beginPara.scale != null) {
                segment.beginScale = beginPara.scale.size;
            } else {
                segment.beginScale = 1.0f;
            }
            if(beginPara.color != null) {
                // Color arrays are ordered red, green, blue, alpha at indices 0 to 3.
                segment.beginColor[0] = beginPara.color.red;
                segment.beginColor[1] = beginPara.color.green;
                segment.beginColor[2] = beginPara.color.blue;
                segment.beginColor[3] = beginPara.color.alpha;
            }
            if(beginPara.position != null) {
                // Index 0 holds x and index 1 holds y.
                segment.beginPosition[0] = beginPara.position.x;
                segment.beginPosition[1] = beginPara.position.y;
            }
        }
        if(endPara !=null) {
            if(endPara.font != null) {
                segment.endFontSize = endPara.font.size;
            }
            if(endPara.scale != null) {
                segment.endScale = endPara.scale.size;
            } else {
                segment.endScale = 1.0f;
            }
            if(endPara.color != null) {
                segment.endColor[0] = endPara.color.red;
                segment.endColor[1] = endPara.color.green;
                segment.endColor[2] = endPara.color.blue;
                segment.endColor[3] = endPara.color.alpha;
            }
            if(endPara.position != null) {
                segment.endPosition[0] = endPara.position.x;
                segment.endPosition[1] = endPara.position.y;
            }
        }

        return segment;
    }
}
