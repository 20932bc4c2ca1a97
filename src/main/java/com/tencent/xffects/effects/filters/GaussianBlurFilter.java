package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Float2fParam;
import com.tencent.filter.FloatParam;

/**
 * Blurs the frame with a 9x9 Gaussian whose reach is blurRadius pixels; radius 0 leaves the frame
 * as it is.
 */
public class GaussianBlurFilter extends BaseFilter {
    public GaussianBlurFilter() {
        super(
                "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float blurRadius;\n" +
                "uniform vec2 texelSize;\n" +
                "\n" +
                "void main(void) {\n" +
                "    vec4 sum = vec4(0.0);\n" +
                "    float total = 0.0;\n" +
                "    for (int i = -4; i <= 4; i++) {\n" +
                "        for (int j = -4; j <= 4; j++) {\n" +
                "            vec2 d = vec2(float(i), float(j)) / 4.0;\n" +
                "            float w = exp(-dot(d, d) * 2.0);\n" +
                "            sum += texture2D(inputImageTexture, textureCoordinate + d * blurRadius * texelSize) * w;\n" +
                "            total += w;\n" +
                "        }\n" +
                "    }\n" +
                "    gl_FragColor = vec4((sum / total).rgb, 1.0);\n" +
                "}"
        );
    }

    @Override
    public void ApplyGLSLFilter(boolean OES, float width, float height) {
        setRadius(0f);
        setTexelSize(width, height);
        super.ApplyGLSLFilter(OES, width, height);
    }

    public void setRadius(float radius) {
        addParam(new FloatParam("blurRadius", radius < 0f ? 0f : radius));
    }

    public void setTexelSize(float width, float height) {
        addParam(new Float2fParam("texelSize", width > 0 ? 1f / width : 0f, height > 0 ? 1f / height : 0f));
    }
}
