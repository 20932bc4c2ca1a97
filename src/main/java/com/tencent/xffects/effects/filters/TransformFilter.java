package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Float2fParam;
import com.tencent.filter.FloatParam;

/**
 * Moves the frame about its centre: scaled by scale, turned by rotation (radians), mirrored where
 * a flip component is -1 and shifted by translate (texture units). Pixels that come from outside
 * the frame are black.
 */
public class TransformFilter extends BaseFilter {
    public TransformFilter() {
        super(
                "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float scale;\n" +
                "uniform float rotation;\n" +
                "uniform vec2 flip;\n" +
                "uniform vec2 translate;\n" +
                "\n" +
                "void main(void) {\n" +
                "    vec2 p = textureCoordinate - 0.5 - translate;\n" +
                "    float c = cos(rotation);\n" +
                "    float s = sin(rotation);\n" +
                "    p = vec2(c * p.x + s * p.y, -s * p.x + c * p.y) / scale;\n" +
                "    p = p * flip + 0.5;\n" +
                "    if (p.x < 0.0 || p.x > 1.0 || p.y < 0.0 || p.y > 1.0) {\n" +
                "        gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n" +
                "    } else {\n" +
                "        gl_FragColor = vec4(texture2D(inputImageTexture, p).rgb, 1.0);\n" +
                "    }\n" +
                "}"
        );
    }

    @Override
    public void ApplyGLSLFilter() {
        resetParams();
        super.ApplyGLSLFilter();
    }

    @Override
    public void ApplyGLSLFilter(boolean OES, float width, float height) {
        resetParams();
        super.ApplyGLSLFilter(OES, width, height);
    }

    /**
     * The identity: the frame passes unchanged.
     */
    private void resetParams() {
        setScale(1f);
        setRotation(0f);
        setFlip(false, false);
        setTranslate(0f, 0f);
    }

    public void setScale(float scale) {
        // A zero scale would divide by zero in the shader.
        addParam(new FloatParam("scale", scale == 0f ? 0.0001f : scale));
    }

    public void setRotation(float radians) {
        addParam(new FloatParam("rotation", radians));
    }

    public void setFlip(boolean horizontal, boolean vertical) {
        addParam(new Float2fParam("flip", horizontal ? -1f : 1f, vertical ? -1f : 1f));
    }

    public void setTranslate(float x, float y) {
        addParam(new Float2fParam("translate", x, y));
    }
}
