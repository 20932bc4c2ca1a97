package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.FloatParam;
import com.tencent.filter.IntParam;
import com.tencent.xffects.model.config.ActionParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the material's own fragment shader over the span. Every parameter moves from its begin to
 * its end value over the span; the shader also gets "progress" (0 to 1) and "time" (ms into the
 * span).
 */
public class ShaderEffect extends TimedAction {
    public String shaderSource;
    public final List<ActionParameter> params = new ArrayList<>();
    private BaseFilter filter;

    @Override
    protected TimedAction newInstance() {
        ShaderEffect effect = new ShaderEffect();
        effect.shaderSource = shaderSource;
        effect.params.addAll(params);
        return effect;
    }

    @Override
    protected void onInit(Bundle opt) {
        if (shaderSource != null) {
            filter = new BaseFilter(shaderSource);
            filter.ApplyGLSLFilter(false, videoWidth, videoHeight);
        }
    }

    /**
     * Sets every uniform for effectTimeMs on the filter.
     */
    void applyParams(BaseFilter target, long effectTimeMs) {
        float progress = getProgress(effectTimeMs);
        for (ActionParameter param : params) {
            if (param == null || param.name == null) {
                continue;
            }
            float value = param.valueBegin + (param.valueEnd - param.valueBegin) * progress;
            if ("int".equals(param.type)) {
                target.addParam(new IntParam(param.name, Math.round(value)));
            } else {
                target.addParam(new FloatParam(param.name, value));
            }
        }
        target.addParam(new FloatParam("progress", progress));
        target.addParam(new FloatParam("time", effectTimeMs - begin));
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        // A material whose shader file can't be read draws nothing.
        if (filter == null) {
            return null;
        }
        applyParams(filter, effectTimeMs);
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
        if (filter != null) {
            filter.ClearGLSL();
        }
    }
}
