package com.tencent.oscar.module.camera.filter;

/**
 * One entry of a filter bar: its key, name and thumbnail resources, the renderer's filter id and
 * the parameters handed to the renderer with it.
 */
public class CameraFilter {
    public final String key;
    public boolean selected;
    public final int nameRes;
    public final int thumbRes;
    public final int filterId;
    public final int[] params;

    public CameraFilter(String key, boolean selected, int nameRes, int thumbRes, int filterId, int param) {
        this.key = key;
        this.selected = selected;
        this.nameRes = nameRes;
        this.thumbRes = thumbRes;
        this.filterId = filterId;
        this.params = new int[]{param};
    }
}
