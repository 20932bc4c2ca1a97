/*
 * Tints the frame toward a solid RGBA colour. The shader mixes each sampled pixel with
 * uInputColor, using that colour's own alpha as the weight, then forces output alpha to 1. For
 * example, r,g,b = 1,0,0 with a = 0.25 yields 75% original plus 25% red.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Float4fParam;

public class ColorOverlayFilter extends BaseFilter {
    public ColorOverlayFilter() {
        super(
                "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform vec4 uInputColor;\n" +
                "\n" +
                "void main(void) {\n" +
                "    gl_FragColor = mix(texture2D(inputImageTexture, textureCoordinate), uInputColor, uInputColor.a);\n" +
                "    gl_FragColor.a = 1.0;\n" +
                "}"
        );
    }

    @Override
    public void ApplyGLSLFilter() {
        // Both apply paths set uInputColor to all zeros, a mix weight of 0 that leaves the sampled
        // frame unchanged.
        setInputColor(0f, 0f, 0f, 0f);
        super.ApplyGLSLFilter();
    }

    @Override
    public void ApplyGLSLFilter(boolean OES, float width, float height) {
        setInputColor(0f, 0f, 0f, 0f);
        super.ApplyGLSLFilter(OES, width, height);
    }

    public void setInputColor(float r, float g, float b, float a) {
        addParam(new Float4fParam("uInputColor", new float[]{r, g, b, a}));
    }
}
