/*
 * Drives a fragment shader read from a raw resource with a single float uniform named s, set
 * through setProgress. The no-argument apply path sets s to 0 before calling the base apply.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.FloatParam;
import com.tencent.xffects.ShaderIds;
import com.tencent.xffects.util.ResourceUtils;

public class RadialScaleWipeFilter extends BaseFilter {
    public RadialScaleWipeFilter() {
        super(ResourceUtils.readRawResource(ShaderIds.radial_scale_wipe_fragment_shader));
    }

    @Override
    public void ApplyGLSLFilter() {
        setProgress(0f);
        super.ApplyGLSLFilter();
    }

    public void setProgress(float progress) {
        addParam(new FloatParam("s", progress));
    }
}
