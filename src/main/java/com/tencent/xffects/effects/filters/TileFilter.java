/*
 * Feeds four float bounds, x_min, x_max, y_min and y_max, to a fragment shader read from a raw
 * resource, and that shader determines how the bounds are used. The apply override only delegates
 * to the base class.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.FloatParam;
import com.tencent.xffects.ShaderIds;
import com.tencent.xffects.util.ResourceUtils;

public class TileFilter extends BaseFilter {
    public TileFilter() {
        super(ResourceUtils.readRawResource(ShaderIds.tile_fragment_shader));
    }

    @Override
    public void ApplyGLSLFilter() {
        super.ApplyGLSLFilter();
    }

    public void setTileBounds(float x_min, float x_max, float y_min, float y_max) {
        addParam(new FloatParam("x_min", x_min));
        addParam(new FloatParam("x_max", x_max));
        addParam(new FloatParam("y_min", y_min));
        addParam(new FloatParam("y_max", y_max));
    }
}
