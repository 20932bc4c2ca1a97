package com.tencent.component.cache2;

/**
 * How an image is decoded: the size it is fitted to, and what is applied. Part of the cache key,
 * so ResourceKey compares the same fields.
 */
public class ImageParams {
    public int width = -1;
    public int height = -1;
    public boolean fitInside;
    public boolean useAlpha;
    public boolean mutable;
    public Object extra;
    public BitmapProcessor processor;
}
