package com.tencent.xffects.effects.lyrics.text;

/**
 * A vertex attribute bound to a fixed location before a program is linked.
 */
public class ShaderAttribute {
    public final int location;
    public final String name;

    public ShaderAttribute(int location, String name) {
        this.location = location;
        this.name = name;
    }
}
