/*
 * Describes one time span of a mask blend: the mask video path, a numeric blend mode and an
 * enabled flag that BlendMaskFilter reads when choosing a span. It draws nothing itself, as
 * getFilterForFrame returns null and its lifecycle hooks are empty.
 */
package com.tencent.xffects.effects.blend;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.action.TimedAction;

public class BlendModeFilter extends TimedAction {
    private int blendMode;
    private String maskPath;
    /**
     * Defaults to false; BlendMaskFilter consults it only in clipped lookups, so a span that is
     * never enabled is skipped whenever clip is true.
     */
    private boolean enabled;

    /**
     * For example "screen" gives 2 and "alpha_self" gives 11; a null or unrecognized name gives 0,
     * since equals is called on the literals.
     */
    public BlendModeFilter(String blendMode, String maskPath) {
        // maps the blend mode name to the mode id used by the blend shader, 0 when unknown
        this.blendMode =
                "alpha_right".equals(blendMode) ? 1 :
                        "screen".equals(blendMode) ? 2 :
                                "overlay".equals(blendMode) ? 3 :
                                        "multiply".equals(blendMode) ? 4 :
                                                "alpha_self_black".equals(blendMode) ? 7 :
                                                        "alpha_self".equals(blendMode) ? 11 :
                                                                "lighten".equals(blendMode) ? 8 :
                                                                        "add".equals(blendMode) ? 9 :
                                                                                "exclusion".equals(blendMode) ? 10 :
                                                                                        0;
        this.maskPath = maskPath;
    }

    /**
     * Only newInstance uses this constructor, filling the fields itself.
     */
    private BlendModeFilter() {
    }

    public String getMaskPath() {
        return maskPath;
    }

    /**
     * Read by BlendMaskFilter on every frame in which this span is chosen and passed to the blend
     * shader.
     */
    public int getBlendMode() {
        return blendMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected TimedAction newInstance() {
        BlendModeFilter blendModeFilter = new BlendModeFilter();
        blendModeFilter.blendMode = this.blendMode;
        blendModeFilter.maskPath = this.maskPath;
        blendModeFilter.enabled = this.enabled;
        return blendModeFilter;
    }

    @Override
    protected void onInit(Bundle bundle) {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        return null;
    }

    @Override
    protected void onFrameEnd() {

    }
}
