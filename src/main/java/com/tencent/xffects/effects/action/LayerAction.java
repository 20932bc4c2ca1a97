/*
 * Blends exactly two layers with OffsetBlendFilter, moving each layer from its begin offset to its
 * end offset as playback goes from begin to end. getFilterForFrame computes the per-layer offsets
 * each frame, onInit and onRelease set up and clear the shader, and onFrameEnd unlinks the filter
 * so the next chain starts fresh.
 */
package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.OffsetBlendFilter;
import com.tencent.xffects.model.LayerConfig;
import com.tencent.xffects.utils.EffectLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 合成时间轴动作
 */
public class LayerAction extends TimedAction {

    private static String TAG = LayerAction.class.getSimpleName();

    private final OffsetBlendFilter layerFilter = new OffsetBlendFilter();
    /**
     * Filled through addLayer; any count other than two makes getFilterForFrame return null.
     */
    private List<LayerConfig> layers = new ArrayList<>(2);

    /**
     * 添加图层
     *
     * @param layer 图层配置
     */
    public void addLayer(LayerConfig layer) {
        // Null layers are ignored.
        if (layer != null) {
            layers.add(layer);
        }
    }

    @Override
    protected TimedAction newInstance() {
        LayerAction action = new LayerAction();
        // The copy gets its own list holding the same LayerConfig objects.
        action.layers = new ArrayList<>(layers);
        return action;
    }

    @Override
    protected void onInit(Bundle opt) {
        layerFilter.ApplyGLSLFilter(false, 0, 0);
    }

    @Override
    protected void onRelease() {
        layerFilter.ClearGLSL();
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        BaseFilter first;
        if (layers.size() != 2) {
            EffectLogger.error(TAG, "sorry, now layer number limits to 2");
            first = null;
        } else {
            List<Float> xOffsets = new ArrayList<>(2);
            List<Float> yOffsets = new ArrayList<>(2);
            // Fraction of the way from begin to end: begin 1000, end 3000 and time 2000 give 0.5.
            float progress = (float) (effectTimeMs - begin) / (float) (end - begin);
            for (LayerConfig config : layers) {
                // The offset is interpolated, then halved. xBegin 0, xEnd 1 and
                // progress 0.5 give 0.25.
                float xOffset = (config.xBegin + (config.xEnd - config.xBegin) * progress) / 2f;
                float yOffset = (config.yBegin + (config.yEnd - config.yBegin) * progress) / 2f;
                xOffsets.add(xOffset);
                yOffsets.add(yOffset);
            }
            layerFilter.setOffsets(2, xOffsets, yOffsets);
            first = layerFilter;
        }
        return first;
    }

    @Override
    protected void onFrameEnd() {
        // Cuts the link Effect.buildFilter appended after this filter.
        layerFilter.setNextFilter(null, null);
    }
}
