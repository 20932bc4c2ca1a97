package com.tencent.xffects.effects.split;

import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.IntParam;
import com.tencent.filter.TextureParam;

public class SplitScreenFilter extends BaseFilter {
   /**
    * Quadrant layout is 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. The chosen
    * quadrant shows the input at double scale, flipped vertically, and every other pixel copies
    * dstTexture. For example, with position 1, the fragment at (0.75, 0.25) samples the input at
    * (0.5, 0.5). x of 0.5 falls in the right half, and y of 0.5 falls in the top half. Alpha is
    * always forced to 1.
    */
   private static String fragment = "" +
                    "precision mediump float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D dstTexture;\n" +
                    "uniform int position;\n" +
                    "// 0 1\n" +
                    "// 3 2\n" +
                    "void main(){\n" +
                    "  float x = textureCoordinate.x;\n" +
                    "  float y = textureCoordinate.y;\n" +
                    "  if(position == 0){\n" +
                    "    if(x < 0.5 && y <= 0.5){\n" +
                    "      gl_FragColor = texture2D(inputImageTexture, vec2(x * 2.0, 1.0 - y * 2.0));\n" +
                    "    }else{\n" +
                    "      gl_FragColor = texture2D(dstTexture, textureCoordinate);\n" +
                    "    }\n" +
                    "  }else if(position == 1){\n" +
                    "    if(x >= 0.5 && y <= 0.5){\n" +
                    "      gl_FragColor = texture2D(inputImageTexture, vec2((x - 0.5) * 2.0, 1.0 - y * 2.0));\n" +
                    "    }else{\n" +
                    "      gl_FragColor = texture2D(dstTexture, textureCoordinate);\n" +
                    "    }\n" +
                    "  }else if(position == 2){\n" +
                    "    if(x >= 0.5 && y > 0.5){\n" +
                    "      gl_FragColor = texture2D(inputImageTexture, vec2((x - 0.5) * 2.0, 1.0 - (y - 0.5) * 2.0));\n" +
                    "    }else{\n" +
                    "      gl_FragColor = texture2D(dstTexture, textureCoordinate);\n" +
                    "    }\n" +
                    "  }else if(position == 3){\n" +
                    "    if(x < 0.5 && y > 0.5){\n" +
                    "      gl_FragColor = texture2D(inputImageTexture, vec2(x * 2.0, 1.0 - (y - 0.5) * 2.0));\n" +
                    "    }else{\n" +
                    "      gl_FragColor = texture2D(dstTexture, textureCoordinate);\n" +
                    "    }\n" +
                    "  }\n" +
                    "  gl_FragColor.a = 1.0;\n" +
                    "}\n";

    public SplitScreenFilter() {
        super(fragment);
    }


    /**
     * Sets which quadrant receives the input; 0 to 3, matching the shader's branches.
     */
    public void setPosition(int pos) {
        addParam(new IntParam("position", pos));
    }

    /**
     * Binds the background on texture unit 2.
     */
    public void setDstTexture(int tex) {
        addParam(new TextureParam("dstTexture", tex, GLES20.GL_TEXTURE2));
    }
}
