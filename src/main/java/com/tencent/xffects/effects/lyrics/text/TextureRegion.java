package com.tencent.xffects.effects.lyrics.text;

/**
 * A region of a texture, kept both in pixels and in texture coordinates (0 to 1).
 */
public class TextureRegion {
    public final float x;
    public final float y;
    public final float width;
    public final float height;
    public final float u1;
    public final float v1;
    public final float u2;
    public final float v2;

    public TextureRegion(float textureWidth, float textureHeight, float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        u1 = x / textureWidth;
        v1 = y / textureHeight;
        u2 = (x + width) / textureWidth;
        v2 = (y + height) / textureHeight;
    }
}
