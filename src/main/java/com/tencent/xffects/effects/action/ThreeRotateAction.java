package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.MultiLayerScaleFilter;
import com.tencent.xffects.model.LayerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-screen turn: the key frames are layers drawn in the order given (bottom first). Each moves
 * from its initial alpha and scale to its target ones over its time (ms from the action's begin),
 * or over the whole span when it has none. At most four layers are drawn.
 */
public class ThreeRotateAction extends TimedAction {
    private List<LayerConfig> keyFrames = new ArrayList<>(3);
    private final MultiLayerScaleFilter filter = new MultiLayerScaleFilter();

    public void addKeyFrame(LayerConfig keyFrame) {
        if (keyFrame != null) {
            keyFrames.add(keyFrame);
        }
    }

    @Override
    protected TimedAction newInstance() {
        ThreeRotateAction action = new ThreeRotateAction();
        action.keyFrames = new ArrayList<>(keyFrames);
        return action;
    }

    @Override
    protected void onInit(Bundle opt) {
        filter.ApplyGLSLFilter(false, 0, 0);
    }

    float keyFrameProgress(LayerConfig keyFrame, long effectTimeMs) {
        return keyFrame.endTime > keyFrame.beginTime
                ? keyFrame.getProgress(effectTimeMs - begin) : getProgress(effectTimeMs);
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        if (keyFrames.isEmpty()) {
            return null;
        }
        int count = Math.min(keyFrames.size(), LayerBlendAction.MAX_LAYERS);
        float[] scales = new float[LayerBlendAction.MAX_LAYERS];
        float[] alphas = new float[LayerBlendAction.MAX_LAYERS];
        for (int i = 0; i < count; i++) {
            LayerConfig keyFrame = keyFrames.get(i);
            float progress = keyFrameProgress(keyFrame, effectTimeMs);
            scales[i] = LayerConfig.lerp(keyFrame.initialScale, keyFrame.scale, progress);
            alphas[i] = LayerConfig.lerp(keyFrame.initialAlpha, keyFrame.alpha, progress);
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
