package com.tencent.xffects.model.config;

import com.google.gson.annotations.SerializedName;
import com.tencent.xffects.model.LayerConfig;

public class LayerAnimation {
    /**
     * Has no SerializedName, so Gson matches it by the field name label.
     */
    public String label;
    @SerializedName("begin") public float begin;
    @SerializedName("end") public float end;
    @SerializedName("scale") public float scale;
    @SerializedName("alpha") public float alpha;
    @SerializedName("degree") public float degree;
    @SerializedName("position") public String position;

    @SerializedName("x_begin") public float xBegin;
    @SerializedName("x_end") public float xEnd;
    @SerializedName("y_begin") public float yBegin;
    @SerializedName("y_end") public float yEnd;
    @SerializedName("alpha_begin") public float alphaBegin;
    @SerializedName("alpha_end") public float alphaEnd;
    @SerializedName("scale_begin") public float scaleBegin;
    @SerializedName("scale_end") public float scaleEnd;

    /**
     * Copies only the begin/end pairs. Scale, alpha, degree and position are not carried over.
     */
    public LayerConfig toLayerConfig() {
        LayerConfig layer = new LayerConfig();
        layer.scaleBegin = scaleBegin;
        layer.scaleEnd = scaleEnd;
        layer.alphaBegin = alphaBegin;
        layer.alphaEnd = alphaEnd;
        layer.xBegin = xBegin;
        layer.xEnd = xEnd;
        layer.yBegin = yBegin;
        layer.yEnd = yEnd;
        // seconds to milliseconds
        layer.beginTime = (long) (begin * 1000.0F);
        // The cast truncates toward zero, so begin 1.5 becomes 1500.
        layer.endTime = (long) (end * 1000.0F);

        return layer;
    }

}
