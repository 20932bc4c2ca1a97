// Stand-in for the outside GL filter library's base filter (com.tencent.filter.BaseFilter): a
// shader with named parameters, chained to a next filter. This stand-in holds the shaders, the
// parameters and the chain as callers set them and draws nothing.
package com.tencent.filter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseFilter {
    protected String vertexShader;
    protected String fragmentShader;
    protected final Map<String, UniformParam> params = new LinkedHashMap<>();
    private BaseFilter mNextFilter;
    private boolean applied;
    private int srcFilterIndex = -1;
    private int effectIndex;
    private float adjustParam;
    private Map<String, Object> parameterDic = new HashMap<>();

    public BaseFilter(String fragmentShader) {
        this(GLSLRender.DEFAULT_VERTEX_SHADER, fragmentShader);
    }

    public BaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public String getFragmentShader() {
        return fragmentShader;
    }

    /**
     * A parameter replaces the one of the same name.
     */
    public void addParam(UniformParam param) {
        if (param != null) {
            params.put(param.name, param);
        }
    }

    public UniformParam getParam(String name) {
        return params.get(name);
    }

    public Map<String, UniformParam> getParams() {
        return params;
    }

    public void ApplyGLSLFilter() {
        ApplyGLSLFilter(false, 0, 0);
    }

    /**
     * Applies this filter and every filter chained after it.
     */
    public void ApplyGLSLFilter(boolean oes, float width, float height) {
        applied = true;
        if (mNextFilter != null) {
            mNextFilter.ApplyGLSLFilter(false, width, height);
        }
    }

    public boolean isApplied() {
        return applied;
    }

    public void clearGLSLSelf() {
        applied = false;
    }

    public void ClearGLSL() {
        clearGLSLSelf();
        if (mNextFilter != null) {
            mNextFilter.ClearGLSL();
        }
    }

    /**
     * Links next after this filter; null cuts the chain here.
     */
    public void setNextFilter(BaseFilter next, int[] index) {
        mNextFilter = next;
    }

    public BaseFilter getmNextFilter() {
        return mNextFilter;
    }

    public BaseFilter getLastFilter() {
        BaseFilter last = this;
        while (last.mNextFilter != null) {
            last = last.mNextFilter;
        }
        return last;
    }

    public boolean RenderProcess(int texture, int width, int height, int outTexture, double time, Frame out) {
        return RenderProcess(texture, width, height, width, height, outTexture, time, out);
    }

    /**
     * Runs the chain from texture into outTexture; the stand-in only records the target in out.
     */
    public boolean RenderProcess(int texture, int width, int height, int outWidth, int outHeight, int outTexture,
            double time, Frame out) {
        if (out != null) {
            out.bind(outTexture, outWidth, outHeight);
        }
        return true;
    }

    public void setSrcFilterIndex(int srcFilterIndex) {
        this.srcFilterIndex = srcFilterIndex;
    }

    public int getSrcFilterIndex() {
        return srcFilterIndex;
    }

    public void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }

    public int getEffectIndex() {
        return effectIndex;
    }

    public void setAdjustParam(float adjustParam) {
        this.adjustParam = adjustParam;
    }

    public float getAdjustParam() {
        return adjustParam;
    }

    public void setParameterDic(Map<String, Object> parameterDic) {
        this.parameterDic = parameterDic;
    }

    public Map<String, Object> getParameterDic() {
        return parameterDic;
    }
}
