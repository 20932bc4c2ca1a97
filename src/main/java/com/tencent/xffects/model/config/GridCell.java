package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;
import com.tencent.xffects.model.FloatRect;

/**
 * Bounds of one cell from an action's grid list.
 */
public class GridCell {
    @SerializedName("x_min") public float xMin;
    @SerializedName("x_max") public float xMax;
    @SerializedName("y_min") public float yMin;
    @SerializedName("y_max") public float yMax;

    /**
     * Returns a new FloatRect on every call.
     */
    public FloatRect toFloatRect() {
        FloatRect floatRect = new FloatRect();
        floatRect.left = xMin;
        floatRect.top = xMax;
        floatRect.right = yMin;
        floatRect.bottom = yMax;
        return floatRect;
    }

}
