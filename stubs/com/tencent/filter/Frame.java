// Stand-in for the outside GL filter library's render target (com.tencent.filter.Frame): the frame
// buffer a filter chain renders into. This stand-in keeps the size and texture of the last render.
package com.tencent.filter;

public class Frame {
    private int texture = -1;
    private int width;
    private int height;

    void bind(int texture, int width, int height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    public int getTextureId() {
        return texture;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void clear() {
        texture = -1;
        width = 0;
        height = 0;
    }
}
