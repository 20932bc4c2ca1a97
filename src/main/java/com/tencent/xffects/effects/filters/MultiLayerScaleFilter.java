/*
 * Blends up to four centre-zoomed copies of the input frame. For each layer i below the layers
 * uniform, the shader scales the texture coordinate about the centre by 1/scales[i] and adds that
 * sample's RGB weighted by alphaRatios[i], then forces alpha to 1. Both apply paths first install
 * a single-layer identity setup. setLayerParams supplies the layer count plus the scale and weight
 * arrays.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.FloatsParam;
import com.tencent.filter.IntParam;

public class MultiLayerScaleFilter extends BaseFilter {

    // 目前只支持 1，2，3，4层效果
    public MultiLayerScaleFilter() {
        // The loop has the constant bound 4, as GLSL ES requires, and stops early with break once
        // i reaches layers. A scale of 1.1 maps coordinate 0.0 to (0 - 0.5) / 1.1 + 0.5 ≈ 0.045,
        // so that layer looks enlarged by about 10%. The weights are summed without normalising,
        // so a total above 1 brightens the result and one below 1 darkens it.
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
                "uniform float scales[4];\n" +
                "uniform float alphaRatios[4];\n" +
                "uniform int layers;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "\n" +
                "// mat3 matScale = mat3(1.0, 0.0, 0.0, \n" +
                "//                      0.0, 1.0, 0.0, \n" +
                "//                      0.5, 0.5, 0.0);\n" +
                "\n" +
                "// mat3 matScaleDeputy = mat3(-1.0, 0.0, 0.0,\n" +
                "//                            0.0, -1.0, 0.0,\n" +
                "//                            0.5, 0.5, 1.0);\n" +
                "\n" +
                "void main(void) {\n" +
                "    // vec4 alphaRatios = vec4(0.25, 0.25, 0.25, 0.25);\n" +
                "    // vec4 scales = vec4(1.0, 1.1, 1.2, 1.3);\n" +
                "    // int layers = 4;\n" +
                "    for (int i = 0; i < 4; i++) {\n" +
                "        // matScale[0][0] = -scales[i];\n" +
                "        // matScale[1][1] = -scales[i];\n" +
                "        if(i >= layers){\n" +
                "            break;\n" +
                "        }\n" +
                "        vec2 v;\n" +
                "        v.x = (textureCoordinate.x - 0.5) / scales[i] + 0.5;\n" +
                "        v.y = (textureCoordinate.y - 0.5) / scales[i] + 0.5;\n" +
                "        // vec2 v = (matScale * matScaleDeputy * vec3(textureCoordinate, 1.0)).xy;\n" +
                "        vec4 color = vec4(texture2D(inputImageTexture, v).rgb, 0.0);\n" +
                "        if(i == 0) {\n" +
                "           gl_FragColor = color * alphaRatios[0];\n" +
                "        } else {\n" +
                "           gl_FragColor += color * alphaRatios[i];\n" +
                "        }\n" +
                "    }\n" +
                "    gl_FragColor.a = 1.0;\n" +
                "    // gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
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
     * layers should lie in 1 to 4 to match the shader loop. scales and alphaRatio feed uniform
     * float[4] arrays, so each should hold four values, and every scale used by an active layer
     * must be nonzero.
     */
    public void setLayerParams(int layers, float[] scales, float[] alphaRatio) {
        // size == 4
        addParam(new IntParam("layers", layers));
        addParam(new FloatsParam("scales", scales));
        addParam(new FloatsParam("alphaRatios", alphaRatio));
    }

    private void resetParams() {
        // One layer at scale 1 with weight 1 reproduces the input frame. The zero entries are
        // never read, because the loop stops at layers.
        addParam(new IntParam("layers", 1));
        addParam(new FloatsParam("scales", new float[]{1f, 0f, 0f, 0f}));
        addParam(new FloatsParam("alphaRatios", new float[]{1f, 0f, 0f, 0f}));
    }
}
