package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.MultiLayerScaleFilter;
import com.tencent.xffects.model.LayerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Triple fade transform: up to four zoomed copies of the frame are summed, each weighted by its
 * alpha. Scale and alpha of a layer move from begin to end values over the layer's time (ms from
 * the action's begin), or over the whole span when the layer has none. Layers past the fourth are
 * ignored.
 */
public class LayerBlendAction extends TimedAction {
    static final int MAX_LAYERS = 4;
    private List<LayerConfig> layers = new ArrayList<>(3);
    private final MultiLayerScaleFilter filter = new MultiLayerScaleFilter();

    public void addLayer(LayerConfig layer) {
        if (layer != null) {
            layers.add(layer);
        }
    }

    @Override
    protected TimedAction newInstance() {
        LayerBlendAction action = new LayerBlendAction();
        action.layers = new ArrayList<>(layers);
        return action;
    }

    @Override
    protected void onInit(Bundle opt) {
        filter.ApplyGLSLFilter(false, 0, 0);
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        if (layers.isEmpty()) {
            return null;
        }
        int count = Math.min(layers.size(), MAX_LAYERS);
        float[] scales = new float[MAX_LAYERS];
        float[] alphas = new float[MAX_LAYERS];
        for (int i = 0; i < count; i++) {
            LayerConfig layer = layers.get(i);
            float progress = layer.endTime > layer.beginTime
                    ? layer.getProgress(effectTimeMs - begin) : getProgress(effectTimeMs);
            scales[i] = LayerConfig.lerp(layer.scaleBegin, layer.scaleEnd, progress);
            alphas[i] = LayerConfig.lerp(layer.alphaBegin, layer.alphaEnd, progress);
        }
        filter.setLayerParams(count, scales, alphas);
        return filter;
    }

    @Override
    protected void onFrameEnd() {
        filter.setNextFilter(null, null);
    }

    @Override
    protected void onRelease() {
        filter.ClearGLSL();
    }
}
