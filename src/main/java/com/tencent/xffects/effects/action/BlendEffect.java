package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.OffsetAlphaBlendFilter;
import com.tencent.xffects.model.LayerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Two trails: two copies of the frame, each moved from its begin to its end offset over the span,
 * blended by blendMode: "normal" averages them, "screen" screens them, "lighten" keeps the
 * brighter; other names blend normally.
 */
public class BlendEffect extends TimedAction {
    static final String[] BLEND_TYPES = {"normal", "screen", "lighten"};

    public String blendMode;
    private List<LayerConfig> layers = new ArrayList<>(2);
    /**
     * Made in onInit: its shader is read from the app's resources.
     */
    private OffsetAlphaBlendFilter filter;

    public void addLayer(LayerConfig layer) {
        if (layer != null) {
            layers.add(layer);
        }
    }

    public int getBlendType() {
        for (int i = 0; i < BLEND_TYPES.length; i++) {
            if (BLEND_TYPES[i].equals(blendMode)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected TimedAction newInstance() {
        BlendEffect effect = new BlendEffect();
        effect.blendMode = blendMode;
        effect.layers = new ArrayList<>(layers);
        return effect;
    }

    @Override
    protected void onInit(Bundle opt) {
        filter = new OffsetAlphaBlendFilter();
        filter.ApplyGLSLFilter(false, 0, 0);
        filter.setBlendType(getBlendType());
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        if (layers.size() != 2) {
            return null;
        }
        float progress = getProgress(effectTimeMs);
        LayerConfig first = layers.get(0);
        LayerConfig second = layers.get(1);
        filter.setOffsets(LayerConfig.lerp(first.xBegin, first.xEnd, progress),
                LayerConfig.lerp(first.yBegin, first.yEnd, progress),
                LayerConfig.lerp(second.xBegin, second.xEnd, progress),
                LayerConfig.lerp(second.yBegin, second.yEnd, progress));
        return filter;
    }

    @Override
    protected void onFrameEnd() {
        if (filter != null) {
            filter.setNextFilter(null, null);
        }
    }

    @Override
    protected void onRelease() {
        filter.ClearGLSL();
    }
}
