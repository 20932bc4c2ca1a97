/*
 * Builds a horizontally symmetric image. The left half of the output reads input columns 0.25 to
 * 0.75 in order, and the right half reads the same span in reverse. Output alpha is forced to 1.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;

public class MirrorShiftFilter extends BaseFilter {
    public MirrorShiftFilter() {
        // Worked values: x 0.0 maps to 0.25, 0.5 to 0.75, 0.75 to 0.5, and 1.0 back to 0.25, so
        // both edges show input column 0.25.
        super(
        "precision mediump float;\n" +
        "varying vec2 textureCoordinate;\n" +
        "uniform sampler2D inputImageTexture;\n" +
        "\n" +
        "void main(void) {\n" +
        "    float x = textureCoordinate.x;\n" +
        "    if(x <= 0.5){\n" +
        "        x = 0.25 + x;\n" +
        "    }else{\n" +
        "        x = 1.0 - x + 0.25;\n" +
        "    }\n" +
        "    gl_FragColor = texture2D(inputImageTexture, vec2(x, textureCoordinate.y));\n" +
        "    gl_FragColor.a = 1.0;\n" +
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

    private void resetParams() {
    }
}
