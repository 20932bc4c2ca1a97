package com.tencent.xffects.effects.gl.program;

/**
 * The text program with the default shaders of ShaderUtils; initDefault builds it.
 */
public class DefaultProgram extends ShaderProgram {
}
