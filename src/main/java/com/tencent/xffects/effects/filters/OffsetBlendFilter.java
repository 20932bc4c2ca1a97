/*
 * Blends two translated copies of the frame. The shader shifts the texture coordinate by
 * (xoffsets.x, yoffsets.x) and by (xoffsets.y, yoffsets.y), then mixes the two samples equally
 * when both shifted points lie inside the unit square. If only one stays inside, that copy gets
 * full weight, and if neither does the 0.5 fallback mixes them equally. Both apply paths first
 * reset the offsets to zero, and setOffsets takes the first two entries of each list.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Float2fParam;
import com.tencent.filter.IntParam;

import java.util.List;

public class OffsetBlendFilter extends BaseFilter {
    public OffsetBlendFilter() {
        // The z component is an in-bounds flag, 0.5 inside and 0.0 outside. The mix weight t =
        // v1.z / (v1.z + v2.z) is therefore 1 when only the first copy is in range and 0 when only
        // the second is. The ternary keeps the divisor from being zero.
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
                "uniform vec2 xoffsets;\n" +
                "uniform vec2 yoffsets;\n" +
                "uniform int layers;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "\n" +
                "void main(void) {\n" +
                "    float xoffset1 = xoffsets.x;\n" +
                "    float xoffset2 = xoffsets.y;\n" +
                "    float yoffset1 = yoffsets.x;\n" +
                "    float yoffset2 = yoffsets.y;\n" +
                "    vec3 v1;\n" +
                "    vec3 v2;\n" +
                "    v1.x = textureCoordinate.x + xoffset1;\n" +
                "    v1.y = textureCoordinate.y + yoffset1;\n" +
                "    v2.x = textureCoordinate.x + xoffset2;\n" +
                "    v2.y = textureCoordinate.y + yoffset2;\n" +
                "\n" +
                "    if (v1.x < 0.0 || v1.x > 1.0 || v1.y < 0.0 || v1.y > 1.0) {\n" +
                "        v1.z = 0.0;\n" +
                "    } else {\n" +
                "        v1.z = 0.5;\n" +
                "    }\n" +
                "\n" +
                "    if (v2.x < 0.0 || v2.x > 1.0 || v2.y < 0.0 || v2.y > 1.0) {\n" +
                "        v2.z = 0.0;\n" +
                "    } else {\n" +
                "        v2.z = 0.5;\n" +
                "    }\n" +
                "\n" +
                "    gl_FragColor = vec4(mix(texture2D(inputImageTexture, v2.xy).rgb, texture2D(inputImageTexture, v1.xy).rgb, (v1.z + v2.z) > 0.0 ? v1.z / (v1.z + v2.z) : 0.5), 1.0);\n" +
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

    public void setOffsets(int layers, List<Float> xoffsets, List<Float> yoffsets) {
        // Each list needs at least two elements, or List.get throws. Index 0 feeds the first copy,
        // index 1 the second, and further entries are ignored.
        addParam(new IntParam("layers", layers));
        // only support 2 layers
        addParam(new Float2fParam("xoffsets", xoffsets.get(0), xoffsets.get(1)));
        addParam(new Float2fParam("yoffsets", yoffsets.get(0), yoffsets.get(1)));
    }

    private void resetParams() {
        // Zero offsets put both copies on the original pixel, so the reset output equals the input
        // frame.
        addParam(new IntParam("layers", 2));
        addParam(new Float2fParam("xoffsets", 0f, 0f));
        addParam(new Float2fParam("yoffsets", 0f, 0f));
    }
}
