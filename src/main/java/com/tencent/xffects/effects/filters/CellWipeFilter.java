/*
 * Composes a 2x2 grid transition. The fragment shader splits the output into quadrants and,
 * depending on the activeCell uniform, draws the current frame shrunk into one quadrant. The other
 * quadrants show the entrance or exit texture at full-frame coordinates. Callers bind those two
 * textures with setTextures and choose the quadrant with setActiveCell, and both are passed to the
 * base filter as named shader params.
 */
package com.tencent.xffects.effects.filters;

import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.IntParam;
import com.tencent.filter.TextureParam;

public class CellWipeFilter extends BaseFilter {

    public CellWipeFilter() {
        // y is flipped before the quadrant tests and flipped back when sampling the frame. For
        // example, with activeCell 0 the coordinate (0.25, 0.75) gives y = 0.25, so it falls in
        // the frame cell, becomes (0.5, 0.5) and samples the frame centre. With activeCell 1 the
        // frame sits in the x >= 0.5, y <= 0.5 cell, beside an exit cell. With 2 it sits in x >=
        // 0.5, y > 0.5, and with 3 in x < 0.5, y > 0.5, with exit everywhere else. Output alpha is
        // forced to 1.
        super(
        "precision mediump float;\n" +
        "varying highp vec2 textureCoordinate;\n" +
        "uniform sampler2D inputImageTexture;\n" +
        "uniform sampler2D entranceTexture;\n" +
        "uniform sampler2D exitTexture;\n"+
        "\n" +
        "uniform int activeCell;\n" +
        "\n" +
        "void main(){\n" +
        "  float x = textureCoordinate.x;\n" +
        "  float y = 1.0 - textureCoordinate.y;\n" +
        "  // 0: frame, 1: entrance, 2:exit\n" +
        "  int pickFrom = -1;\n" +
        "  if(activeCell == 0){\n" +
        "    if(x < 0.5 && y <= 0.5){\n" +
        "      x = x * 2.0;\n" +
        "      y = y * 2.0;\n" +
        "      pickFrom = 0;\n" +
        "    }else{\n" +
        "      pickFrom = 1;\n" +
        "    }\n" +
        "  }else if(activeCell == 1){\n" +
        "    if(x < 0.5 && y <= 0.5){\n" +
        "      pickFrom = 2;\n" +
        "    }else if(x >= 0.5 && y <= 0.5){\n" +
        "      x = (x - 0.5) * 2.0;\n" +
        "      y = y * 2.0;\n" +
        "      pickFrom = 0;\n" +
        "    }else{\n" +
        "      pickFrom = 1;\n" +
        "    }\n" +
        "  }else if(activeCell == 2){\n" +
        "    if(x >= 0.5 && y > 0.5){\n" +
        "      x = (x - 0.5) * 2.0;\n" +
        "      y = (y - 0.5) * 2.0;\n" +
        "      pickFrom = 0;\n" +
        "    }else if(x < 0.5 && y > 0.5){\n" +
        "      pickFrom = 1;\n" +
        "    }else{\n" +
        "      pickFrom = 2;\n" +
        "    }\n" +
        "  }else if(activeCell == 3){\n" +
        "    if(x < 0.5 && y > 0.5){\n" +
        "      x = x * 2.0;\n" +
        "      y = (y - 0.5) * 2.0;\n" +
        "      pickFrom = 0;\n" +
        "    }else{\n" +
        "      pickFrom = 2;\n" +
        "    }\n" +
        "  }\n" +
        "  if(pickFrom != -1){\n" +
        "    if(pickFrom == 0){\n" +
        "      gl_FragColor = texture2D(inputImageTexture, vec2(x, 1.0 - y));\n" +
        "    }else if(pickFrom == 1){\n" +
        "      gl_FragColor = texture2D(entranceTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
        "    }else{\n" +
        "      gl_FragColor = texture2D(exitTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
        "    }\n" +
        "  }else{\n" +
        "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
        "  }\n" +
        "  gl_FragColor.a = 1.0;\n" +
        "}\n"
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

    public void setActiveCell(int activeCell) {
        // Values outside 0 to 3 leave pickFrom at -1, so the shader draws the whole unscaled input
        // frame.
        addParam(new IntParam("activeCell", activeCell));
    }

    public void setTextures(int entranceTexture, int exitTexture) {
        // The entrance and exit samplers get distinct units, 2 and 3, so both can be read in the
        // same pass.
        addParam(new TextureParam("entranceTexture", entranceTexture, GLES20.GL_TEXTURE2));
        addParam(new TextureParam("exitTexture", exitTexture, GLES20.GL_TEXTURE3));
    }
}
