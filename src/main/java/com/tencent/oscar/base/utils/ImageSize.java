package com.tencent.oscar.base.utils;

/**
 * A width and height in pixels.
 */
public class ImageSize {
    public int width;
    public int height;

    public ImageSize() {
    }

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "ImageSize{" + width + "x" + height + "}";
    }
}
