package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.IntParam;

/**
 * Blends the frame with the mask texture bound as inputImageTexture2. blendMode follows the ids
 * of BlendModeFilter: 0 alpha (mask alpha over frame), 1 alpha taken from the mask's right half,
 * 2 screen, 3 overlay, 4 multiply, 7 self alpha on black, 8 lighten, 9 add, 10 exclusion,
 * 11 self alpha.
 */
public class MaskBlendFilter extends BaseFilter {
    public MaskBlendFilter() {
        super(
                "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform int blendMode;\n" +
                "\n" +
                "void main(void) {\n" +
                "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec4 mask;\n" +
                "    if (blendMode == 1) {\n" +
                "        vec4 color = texture2D(inputImageTexture2, vec2(textureCoordinate.x * 0.5, textureCoordinate.y));\n" +
                "        vec4 alpha = texture2D(inputImageTexture2, vec2(0.5 + textureCoordinate.x * 0.5, textureCoordinate.y));\n" +
                "        mask = vec4(color.rgb, alpha.r);\n" +
                "    } else {\n" +
                "        mask = texture2D(inputImageTexture2, textureCoordinate);\n" +
                "    }\n" +
                "    vec3 result;\n" +
                "    if (blendMode == 2) {\n" +
                "        result = 1.0 - (1.0 - base.rgb) * (1.0 - mask.rgb);\n" +
                "    } else if (blendMode == 3) {\n" +
                "        result = mix(2.0 * base.rgb * mask.rgb, 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - mask.rgb), step(0.5, base.rgb));\n" +
                "    } else if (blendMode == 4) {\n" +
                "        result = base.rgb * mask.rgb;\n" +
                "    } else if (blendMode == 7) {\n" +
                "        float a = max(max(mask.r, mask.g), mask.b);\n" +
                "        result = mix(base.rgb, mask.rgb, a);\n" +
                "    } else if (blendMode == 8) {\n" +
                "        result = max(base.rgb, mask.rgb);\n" +
                "    } else if (blendMode == 9) {\n" +
                "        result = min(base.rgb + mask.rgb, vec3(1.0));\n" +
                "    } else if (blendMode == 10) {\n" +
                "        result = base.rgb + mask.rgb - 2.0 * base.rgb * mask.rgb;\n" +
                "    } else {\n" +
                "        result = mix(base.rgb, mask.rgb, mask.a);\n" +
                "    }\n" +
                "    gl_FragColor = vec4(result, 1.0);\n" +
                "}"
        );
    }

    public void setBlendMode(int blendMode) {
        addParam(new IntParam("blendMode", blendMode));
    }
}
