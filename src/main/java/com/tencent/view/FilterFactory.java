package com.tencent.view;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.GLSLRender;

import java.util.Map;

/**
 * Makes the filter library's preset filters by id. Id 0 is the plain copy filter; every preset
 * filter holds its id as effect index so a chain can tell which preset it runs.
 */
public class FilterFactory {
    public static final int FILTER_NONE = 0;

    public static BaseFilter createFilter(int filterId) {
        BaseFilter filter = new BaseFilter(GLSLRender.DEFAULT_FRAGMENT_SHADER);
        filter.setEffectIndex(filterId);
        Map<String, Object> parameters = filter.getParameterDic();
        parameters.put("filterId", filterId);
        return filter;
    }
}
