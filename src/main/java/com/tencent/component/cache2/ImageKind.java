package com.tencent.component.cache2;

/**
 * What a cached image is, so a still image and an animation of the same source are kept apart.
 */
public enum ImageKind {
    STATIC, ANIMATED, THUMBNAIL
}
