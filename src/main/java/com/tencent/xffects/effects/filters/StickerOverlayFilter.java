/*
 * Draws a sticker texture over a rectangle of the frame. Outside the rectangle the frame passes
 * through. Inside it, the sticker is composited using its own alpha, and that result is mixed back
 * toward the frame by mixRate. Both apply paths reset the mix rate to 1 and the rectangle to the
 * full frame. setStickerRect places the rectangle and setStickerTexture binds the sticker sampler.
 */
package com.tencent.xffects.effects.filters;

import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.FloatParam;
import com.tencent.filter.TextureParam;

// 透明贴图叠加
public class StickerOverlayFilter extends BaseFilter {
    public StickerOverlayFilter() {
        // The inside test treats top as the rectangle's upper y in texture space, extending down
        // by stickerHeight. The sticker is sampled at stickerY = (top - y) / stickerHeight, so y =
        // top reads sticker row 0. For x, left 0.2 with width 0.5 gives stickerX = 0.5 at x =
        // 0.45.
        super(
            "precision mediump float;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "uniform float stickerWidth;\n" +
            "uniform float stickerHeight;\n" +
            "\n" +
            "uniform float left;\n" +
            "uniform float top;\n" +
            "\n" +
            "uniform float mixRate;\n" +
            "\n" +
            "void main(void)\n" +
            "{\n" +
            "    float x = textureCoordinate.x;\n" +
            "    float y = textureCoordinate.y;\n" +
            "    if(x < left || x > left + stickerWidth || y > top || y < top - stickerHeight) {\n" +
            "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    } else {\n" +
            "        vec4 frameColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "        float stickerX = (x - left) / stickerWidth;\n" +
            "        float stickerY = (top - y) / stickerHeight;\n" +
            "        vec4 stickerColor = texture2D(inputImageTexture2, vec2(stickerX, stickerY));\n" +
            "        vec4 mixedColor = mix(frameColor, stickerColor, stickerColor.a);\n" +
            "        gl_FragColor = mix(frameColor, mixedColor, mixRate);\n" +
            "    }\n" +
            "}\n"
        );
    }

    @Override
    public void ApplyGLSLFilter(boolean flipRGB, float frameWidth, float frameHeight) {
        resetParams();
        super.ApplyGLSLFilter(flipRGB, frameWidth, frameHeight);
    }

    @Override
    public void ApplyGLSLFilter() {
        resetParams();
        super.ApplyGLSLFilter();
    }

    private void resetParams() {
        setMixRate(1f);
        setStickerRect(0f, 0f, 1f, 1f);
    }

    public void setStickerRect(float left, float top, float width, float height) {
        addParam(new FloatParam("left", left));
        // top arrives measured from the opposite edge and is flipped here. The reset value top 0
        // stores 1.0, so with height 1 the rectangle spans y from 0 to 1, the whole frame.
        addParam(new FloatParam("top", 1f - top));
        addParam(new FloatParam("stickerWidth", width));
        addParam(new FloatParam("stickerHeight", height));
    }

    public void setMixRate(float mixRate) {
        // mixRate is clamped to [0, 1], so 1.7 becomes 1 and -0.2 becomes 0. At 0 the frame is
        // untouched inside the rectangle, and at 1 the full alpha composite shows.
        if (mixRate < 0) {
            mixRate = 0;
        } else if (mixRate > 1) {
            mixRate = 1;
        }
        addParam(new FloatParam("mixRate", mixRate));
    }

    /**
     * The sticker is sampled from texture unit 1.
     */
    public void setStickerTexture(int texture) {
        addParam(new TextureParam("inputImageTexture2", texture, GLES20.GL_TEXTURE1));
    }
}
