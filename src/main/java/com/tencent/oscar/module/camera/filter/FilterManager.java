/*
 * Holds the active GLSL filter chain, created by id through FilterFactory, and rebuilds it on
 * request. switchFilter unlinks the old chain's tail, clears the old filter's GL programs, and
 * builds and applies the new filter; applyFilter and release rebuild or drop the GL state of the
 * current filter. These GL calls need a current context, so callers reach them from the GL thread,
 * through FilterSwitchTask and onSurfaceCreated.
 */
package com.tencent.oscar.module.camera.filter;

import com.tencent.filter.BaseFilter;

import java.util.HashMap;
import java.util.Map;

public class FilterManager {
    private int currentFilterId = 0;
    private int currentEffectIndex = 0;
    protected com.tencent.filter.Frame glRenderer = new com.tencent.filter.Frame();
    protected double strength = 0.0;
    protected int srcFilterIndex = -1;
    protected BaseFilter currentFilter = com.tencent.view.FilterFactory.createFilter(0);
    /**
     * Tail of the current chain; switchFilter detaches it before replacing the filter and then
     * reads the new tail.
     */
    protected BaseFilter lastFilter = currentFilter.getLastFilter();

    /**
     * Empty here; onDrawFrame calls it on every frame while filtering is enabled.
     */
    public void onSizeChanged(int width, int height) {
    }

    public void applyFilter() {
        currentFilter.ApplyGLSLFilter(true, 0.0f, 0.0f);
    }

    public void release() {
        glRenderer.clear();
        currentFilter.ClearGLSL();
    }

    public void switchFilter(int filterId, int effectIndex) {
        // The old tail is unlinked and its GL state cleared before the new filter is created, so
        // the two chains never stay joined.
        this.lastFilter.setNextFilter(null, null);
        this.currentFilter.ClearGLSL();
        this.currentFilterId = filterId;
        this.currentEffectIndex = effectIndex;
        this.currentFilter = com.tencent.view.FilterFactory.createFilter(this.currentFilterId);
        this.currentFilter.setSrcFilterIndex(this.srcFilterIndex);
        this.currentFilter.setEffectIndex(effectIndex);
        if (filterId == 80) {
            Map<String, Object> adjustParameter = new HashMap<>();
            adjustParameter.put("stretechMag", 5.0f);
            adjustParameter.put("sharpnessMag", 0.1f);
            adjustParameter.put("saturationMag", 1.1f);
            adjustParameter.put("percent", 0.005f);
            this.currentFilter.setAdjustParam(1.0f);
            this.currentFilter.setParameterDic(adjustParameter);
            this.currentFilter.ApplyGLSLFilter(false, 0.0f, 0.0f);
        } else {
            this.currentFilter.ApplyGLSLFilter(true, 0.0f, 0.0f);
        }
        // The tail is read again after the new filter is applied, so the next switch unlinks the
        // right filter.
        this.lastFilter = this.currentFilter.getLastFilter();
    }
}
