package com.tencent.xffects.model;

/**
 * Plain mutable rectangle; nothing checks that left <= right or top <= bottom.
 */
public class FloatRect {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
