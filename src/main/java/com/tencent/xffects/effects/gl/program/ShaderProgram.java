/*
 * Holds the GL ids of one vertex shader, one fragment shader and the program built from them.
 * initWithShaders compiles both sources through ShaderUtils, then creates the program with any
 * extra attributes. initDefault calls it with null sources and no extra attributes.
 */
package com.tencent.xffects.effects.gl.program;

import android.opengl.GLES20;

import com.tencent.xffects.effects.lyrics.text.ShaderAttribute;
import com.tencent.xffects.effects.lyrics.text.ShaderUtils;

public abstract class ShaderProgram {
    private int programId;
    private int vertexShader;
    private int fragmentShader;

    private boolean linked = false;

    public void initDefault() {
        initWithShaders(null, null, null);
    }

    public void initWithShaders(String vertexShaderSource, String fragmentShaderSource, ShaderAttribute[] extraAttributes) {
        vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        fragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        // The program is created only after both shader ids exist, because createProgram takes
        // them as arguments.
        programId = ShaderUtils.createProgram(vertexShader, fragmentShader, extraAttributes);
        linked = true;
    }

    public int getProgramId() {
        return programId;
    }
}
