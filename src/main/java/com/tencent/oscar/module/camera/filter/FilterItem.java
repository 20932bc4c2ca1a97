package com.tencent.oscar.module.camera.filter;

/**
 * Defaults to scale 1 and a single parameter. colorPositions stays null.
 */
public class FilterItem {
    public int[] colorPositions;
    public int[] params;
    public int thumbRes;
    public boolean selected;
    public int filterId;
    public float scale;
    public int nameRes;
    public String key;

    public FilterItem(String key, boolean selected, int nameRes, int thumbRes, int filterId, int param) {
        this.scale = 1.0f;
        this.params = new int[]{0};
        this.colorPositions = null;
        this.key = key;
        this.selected = selected;
        this.nameRes = nameRes;
        this.thumbRes = thumbRes;
        this.filterId = filterId;
        this.params = new int[]{param};
    }
}
