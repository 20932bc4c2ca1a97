package com.tencent.xffects.effects.lyrics.text;

import android.opengl.GLES20;

import com.tencent.xffects.utils.EffectLogger;

/**
 * Compiles and links the text shaders. A null source selects the default text shader of its
 * type: quads with a model-view-projection matrix, sampled from u_Texture and tinted by u_Color.
 */
public class ShaderUtils {
    private static final String TAG = ShaderUtils.class.getSimpleName();

    public static final int POSITION_LOCATION = 0;
    public static final int TEXCOORD_LOCATION = 1;
    public static final int MVP_INDEX_LOCATION = 2;

    public static final String DEFAULT_VERTEX_SHADER =
            "uniform mat4 u_MVPMatrix[24];\n" +
            "attribute float a_MVPMatrixIndex;\n" +
            "attribute vec4 a_Position;\n" +
            "attribute vec2 a_TexCoordinate;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main() {\n" +
            "    int index = int(a_MVPMatrixIndex);\n" +
            "    v_TexCoordinate = a_TexCoordinate;\n" +
            "    gl_Position = u_MVPMatrix[index] * a_Position;\n" +
            "}\n";

    public static final String DEFAULT_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D u_Texture;\n" +
            "uniform vec4 u_Color;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(u_Texture, v_TexCoordinate).w * u_Color;\n" +
            "}\n";

    /**
     * Returns the shader id, 0 when it doesn't compile.
     */
    public static int loadShader(int type, String source) {
        if (source == null) {
            source = type == GLES20.GL_VERTEX_SHADER ? DEFAULT_VERTEX_SHADER : DEFAULT_FRAGMENT_SHADER;
        }
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            EffectLogger.error(TAG, "compile shader error: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Links the two shaders with the default attributes and the extra ones bound to their
     * locations; returns the program id, 0 when it doesn't link.
     */
    public static int createProgram(int vertexShader, int fragmentShader, ShaderAttribute[] extraAttributes) {
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glBindAttribLocation(program, POSITION_LOCATION, "a_Position");
        GLES20.glBindAttribLocation(program, TEXCOORD_LOCATION, "a_TexCoordinate");
        GLES20.glBindAttribLocation(program, MVP_INDEX_LOCATION, "a_MVPMatrixIndex");
        if (extraAttributes != null) {
            for (ShaderAttribute attribute : extraAttributes) {
                GLES20.glBindAttribLocation(program, attribute.location, attribute.name);
            }
        }
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            EffectLogger.error(TAG, "link program error: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
