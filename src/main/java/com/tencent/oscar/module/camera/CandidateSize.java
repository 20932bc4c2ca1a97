/*
 * Pairs a camera preview size with its position in the original list, so getOptimalPreviewSize can
 * return that list's entry after sorting.
 */
package com.tencent.oscar.module.camera;

import android.hardware.Camera;

class CandidateSize {
    public int index;
    public Camera.Size size;

    public CandidateSize(int index, Camera.Size size) {
        this.index = index;
        this.size = size;
    }

    @Override
    public String toString() {
        return "CandidateSize{" +
                "index=" + index +
                ", size=" + size +
                '}';
    }
}
