package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.view.FilterFactory;

/**
 * Applies one of the filter library's preset filters, named by its id, for the span.
 */
public class CameftPresetEffect extends TimedAction {
    private final String filterId;
    private BaseFilter filter;

    public CameftPresetEffect(String filterId) {
        this.filterId = filterId;
    }

    public int getFilterId() {
        try {
            return filterId == null ? 0 : Integer.parseInt(filterId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected TimedAction newInstance() {
        return new CameftPresetEffect(filterId);
    }

    @Override
    protected void onInit(Bundle opt) {
        filter = FilterFactory.createFilter(getFilterId());
        filter.ApplyGLSLFilter(false, videoWidth, videoHeight);
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        return filter;
    }

    @Override
    protected void onFrameEnd() {
        if (filter != null) {
            filter.getLastFilter().setNextFilter(null, null);
        }
    }

    @Override
    protected void onRelease() {
        filter.ClearGLSL();
    }
}
