/*
 * Value holder for three float coordinates and an index, all set by the constructor.
 */
package com.tencent.oscar.module.camera.view;

public class TouchPosition {
    float x;
    float y;
    float z;
    int index;

    public TouchPosition(float x, float y, float z, int index) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.index = index;
    }
}
