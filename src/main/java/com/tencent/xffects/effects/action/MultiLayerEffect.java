package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.ScaleAlphaBlendFilter;
import com.tencent.xffects.model.LayerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Fade transform: two zoomed copies of the frame cross-fade. Each layer's scale and alpha move
 * from their begin to their end values over the layer's own time (ms from the action's begin),
 * or over the whole span when the layer has no time.
 */
public class MultiLayerEffect extends TimedAction {
    private List<LayerConfig> layers = new ArrayList<>(2);
    private final ScaleAlphaBlendFilter filter = new ScaleAlphaBlendFilter();

    public void addLayer(LayerConfig layer) {
        if (layer != null) {
            layers.add(layer);
        }
    }

    @Override
    protected TimedAction newInstance() {
        MultiLayerEffect effect = new MultiLayerEffect();
        effect.layers = new ArrayList<>(layers);
        return effect;
    }

    @Override
    protected void onInit(Bundle opt) {
        filter.ApplyGLSLFilter(false, 0, 0);
    }

    float layerProgress(LayerConfig layer, long effectTimeMs) {
        if (layer.endTime > layer.beginTime) {
            return layer.getProgress(effectTimeMs - begin);
        }
        return getProgress(effectTimeMs);
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        // The filter blends exactly two layers.
        if (layers.size() != 2) {
            return null;
        }
        List<Float> scales = new ArrayList<>(2);
        List<Float> alphas = new ArrayList<>(2);
        for (LayerConfig layer : layers) {
            float progress = layerProgress(layer, effectTimeMs);
            scales.add(LayerConfig.lerp(layer.scaleBegin, layer.scaleEnd, progress));
            alphas.add(LayerConfig.lerp(layer.alphaBegin, layer.alphaEnd, progress));
        }
        filter.setScalesAndAlphas(2, scales, alphas);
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
