package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;
import com.tencent.xffects.effects.lyrics.AnimationEffect;

public class AnimateConfig {
    @SerializedName("name") String name;
    @SerializedName("begin") float begin;
    @SerializedName("end") float end;

    @SerializedName("begin_para") TextParams beginPara;
    @SerializedName("end_para") TextParams endPara;

    /**
     * A missing beginPara or endPara leaves that side entirely at AnimationEffect's own defaults.
     * When the para is present, a missing scale becomes 1.0. A missing font, color or position
     * leaves the matching value untouched.
     */
    public AnimationEffect toAnimationData() {
        AnimationEffect animationEffect = new AnimationEffect();
        animationEffect.name = name;
        animationEffect.begin = begin;
        animationEffect.end = end;
        if(beginPara!=null) {
            if(beginPara.font != null) {
                animationEffect.beginFontSize = beginPara.font.size;
            }
            if(beginPara.scale != null) {
                animationEffect.beginScale = beginPara.scale.size;
            } else {
                animationEffect.beginScale = 1.0f;
            }
            if(beginPara.color != null) {
                // Color arrays are ordered red, green, blue, alpha at indices 0 to 3.
                animationEffect.beginColor[0] = beginPara.color.red;
                animationEffect.beginColor[1] = beginPara.color.green;
                animationEffect.beginColor[2] = beginPara.color.blue;
                animationEffect.beginColor[3] = beginPara.color.alpha;
            }
            if(beginPara.position != null) {
                // Index 0 holds x and index 1 holds y.
                animationEffect.beginPosition[0] = beginPara.position.x;
                animationEffect.beginPosition[1] = beginPara.position.y;
            }
        }
        if(endPara !=null) {
            if(endPara.font != null) {
                animationEffect.endFontSize = endPara.font.size;
            }
            if(endPara.scale != null) {
                animationEffect.endScale = endPara.scale.size;
            } else {
                animationEffect.endScale = 1.0f;
            }
            if(endPara.color != null) {
                animationEffect.endColor[0] = endPara.color.red;
                animationEffect.endColor[1] = endPara.color.green;
                animationEffect.endColor[2] = endPara.color.blue;
                animationEffect.endColor[3] = endPara.color.alpha;
            }
            if(endPara.position != null) {
                animationEffect.endPosition[0] = endPara.position.x;
                animationEffect.endPosition[1] = endPara.position.y;
            }
        }

        return animationEffect;
    }
}
