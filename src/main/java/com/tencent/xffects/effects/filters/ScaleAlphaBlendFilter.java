/*
 * Blends two centre-zoomed copies of the frame. Each output coordinate is scaled about (0.5, 0.5)
 * by 1/scales.x and by 1/scales.y. The two samples are mixed with weight alphas.x / (alphas.x +
 * alphas.y) on the first copy. Both apply paths first restore defaults, and setScalesAndAlphas
 * reads the first two entries of each list.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Float2fParam;
import com.tencent.filter.IntParam;

import java.util.List;

public class ScaleAlphaBlendFilter extends BaseFilter {

    public ScaleAlphaBlendFilter() {
        // Worked example: scales (1.0, 1.2) and alphas (0.3, 0.1) give t = 0.3 / 0.4 = 0.75. That
        // is 75% of the unscaled copy and 25% of the copy enlarged by 1.2, where output x 0.0
        // samples (0 - 0.5) / 1.2 + 0.5 ≈ 0.083.
        super(
                "precision mediump float;\n" +

                "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                "void main(){\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate;\n" +
                "}",

                "precision mediump float;\n" +

                "varying vec2 textureCoordinate;\n" +
                "uniform vec2 scales;\n" +                          // fixed len = 2
                "uniform vec2 alphas;\n" +                          // fix len = 2
                "uniform int layers;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "\n" +
                "void main(void) {\n" +
                "    float scale1 = scales.x;\n" +
                "    float scale2 = scales.y;\n" +
                "    float alpha1 = alphas.x;\n" +
                "    float alpha2 = alphas.y;\n" +
                "    vec2 v1;\n" +
                "    vec2 v2;\n" +

                "    v1.x = (textureCoordinate.x - 0.5) / scale1 + 0.5;\n" +
                "    v1.y = (textureCoordinate.y - 0.5) / scale1 + 0.5;\n" +
                "    v2.x = (textureCoordinate.x - 0.5) / scale2 + 0.5;\n" +
                "    v2.y = (textureCoordinate.y - 0.5) / scale2 + 0.5;\n" +
                "\n" +
                "    gl_FragColor = vec4(mix(texture2D(inputImageTexture, v2).rgb, texture2D(inputImageTexture, v1).rgb, alpha1 / (alpha1 + alpha2)), 1.0);\n" +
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

    public void setScalesAndAlphas(int layers, List<Float> scales, List<Float> alphas) {
        // Both lists must hold at least two values. The two alphas must not sum to zero, since
        // their sum is the divisor of the mix weight.
        addParam(new IntParam("layers", layers));
        // only support 2 layers
        addParam(new Float2fParam("scales", scales.get(0), scales.get(1)));
        addParam(new Float2fParam("alphas", alphas.get(0), alphas.get(1)));
    }

    private void resetParams() {
        // Scale 1 for both copies with alphas (0, 1) puts weight 0 on the first copy, and both
        // copies are identical anyway, so the input frame is reproduced.
        addParam(new IntParam("layers", 2));
        addParam(new Float2fParam("scales", 1f, 1f));
        addParam(new Float2fParam("alphas", 0f, 1f));
    }
}
