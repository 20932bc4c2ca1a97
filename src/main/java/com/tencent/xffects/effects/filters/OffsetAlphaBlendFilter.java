/*
 * Wraps a fragment shader loaded from a raw resource and feeds it two 2D offsets and an integer
 * blend type as uniforms. How offset1, offset2 and blendType combine is defined by that shader
 * resource.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Float2fParam;
import com.tencent.filter.IntParam;
import com.tencent.xffects.ShaderIds;
import com.tencent.xffects.util.ResourceUtils;

public class OffsetAlphaBlendFilter extends BaseFilter {
    public OffsetAlphaBlendFilter() {
        super(ResourceUtils.readRawResource(ShaderIds.offset_alpha_blend_fragment_shader));
    }

    public void setOffsets(float xoffset1, float yoffset1, float xoffset2, float yoffset2) {
        // Each offset pair is packed into one vec2 uniform, x first and y second.
        addParam(new Float2fParam("offset1", xoffset1, yoffset1));
        addParam(new Float2fParam("offset2", xoffset2, yoffset2));
    }

    public void setBlendType(int blendType) {
        addParam(new IntParam("blendType", blendType));
    }
}
